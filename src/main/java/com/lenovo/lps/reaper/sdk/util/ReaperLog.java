package com.lenovo.lps.reaper.sdk.util;

import com.lenovo.message.util.Logger;

/**
 * The message SDK's Logger under the name the analytics SDK calls; its test mode (meta-data
 * lenovo:isTestMode) is that Logger's enabled switch.
 */
public final class ReaperLog extends Logger {

  public static void d(String tag, String msg) {
    debug(tag, msg);
  }

  public static void setTestMode(boolean testMode) {
    setEnabled(testMode);
  }

  /**
   * Reads the same switch that setTestMode writes.
   */
  public static boolean isTestMode() {
    return isEnabled();
  }
}
