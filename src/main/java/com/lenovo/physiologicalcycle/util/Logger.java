/*
 * Writes every message at error level under one fixed tag.
 */
package com.lenovo.physiologicalcycle.util;

import android.util.Log;

public class Logger {
    public static void log(String logContent){
        Log.e("PhysiologicalCycle_", logContent);
    }
}
