package com.lenovo.lps.reaper.sdk.util;

import android.util.Log;

/**
 * Debug and info lines are written only in test mode (meta-data lenovo:isTestMode); warnings and
 * errors always.
 */
public final class ReaperLog {
  private static boolean testMode;

  public static void setTestMode(boolean testMode) {
    ReaperLog.testMode = testMode;
  }

  public static boolean isTestMode() {
    return testMode;
  }

  public static void debug(String tag, String msg) {
    if (testMode) {
      Log.d(tag, msg);
    }
  }

  public static void d(String tag, String msg) {
    debug(tag, msg);
  }

  public static void info(String tag, String msg) {
    if (testMode) {
      Log.i(tag, msg);
    }
  }

  public static void warn(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void error(String tag, String msg, Throwable e) {
    Log.e(tag, msg, e);
  }
}
