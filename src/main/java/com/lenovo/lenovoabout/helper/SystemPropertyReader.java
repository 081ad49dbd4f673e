package com.lenovo.lenovoabout.helper;

import java.lang.reflect.Method;

/**
 * Reads a system property through the hidden android.os.SystemProperties; the default where it
 * is unset or cannot be read.
 */
public class SystemPropertyReader {

    public static String get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
