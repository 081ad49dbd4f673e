package com.lenovo.lenovoabout.helper;

import com.lenovo.lps.sus.util.ReflectUtil;

/**
 * Reads a system property through the hidden android.os.SystemProperties; the default where it
 * is unset or cannot be read.
 */
public class SystemPropertyReader {

    public static String get(String key, String def) {
        Object value = ReflectUtil.invokeStaticMethod("android.os.SystemProperties", "get",
                new Class[] { String.class, String.class }, key, def);
        // Any null result from the reflective call gives def; a non-null result is cast to String.
        return value == null ? def : (String) value;
    }
}
