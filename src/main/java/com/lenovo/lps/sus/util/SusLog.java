/*
 * Wraps android.util.Log under the tag "SUS". Both debug and error messages are dropped unless
 * setDebug(true) has been called.
 */
package com.lenovo.lps.sus.util;

import android.util.Log;

public final class SusLog {
    private static boolean debugEnabled = false;

    public static void debugLog(String msg) {
        if (debugEnabled) {
            Log.d("SUS", msg);
        }
    }

    public static void errorLog(String msg) {
        if (debugEnabled) {
            Log.e("SUS", msg);
        }
    }

    public static void setDebug(boolean debugEnabled) {
        SusLog.debugEnabled = debugEnabled;
    }
}
