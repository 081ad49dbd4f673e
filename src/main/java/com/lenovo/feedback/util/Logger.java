/*
 * Sends the feedback module's log messages to android.util.Log at info, debug, warn or error
 * level. Each method first turns its tag into a string through tagOf, so a caller may pass a class
 * or any other object as the tag.
 */
package com.lenovo.feedback.util;

import android.util.Log;

/**
 * Log wrapper of the feedback module: a tag is a class (its simple name) or a string.
 */
public class Logger {

    /**
     * A Class becomes its simple name, so CacheUtils.class gives "CacheUtils". Any other object,
     * null included, goes through String.valueOf, so a null tag is logged as "null".
     */
    private static String tagOf(Object tag) {
        return tag instanceof Class ? ((Class) tag).getSimpleName() : String.valueOf(tag);
    }

    /**
     * The message also goes through String.valueOf, so a null message is logged as the text
     * "null".
     */
    public static void log(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void log(Object tag, String msg, Throwable e) {
        Log.i(tagOf(tag), String.valueOf(msg), e);
    }

    public static void debug(Object tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void debug(Object tag, String msg, Throwable e) {
        Log.d(tagOf(tag), String.valueOf(msg), e);
    }

    public static void warn(Object tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg, Throwable e) {
        Log.e(tagOf(tag), String.valueOf(msg), e);
    }

    /**
     * Gives the same error-level output as error with a throwable; logThrowable below does the
     * same.
     */
    public static void logException(Object tag, String msg, Throwable e) {
        Log.e(tagOf(tag), String.valueOf(msg), e);
    }

    public static void logThrowable(Object tag, String msg, Throwable e) {
        Log.e(tagOf(tag), String.valueOf(msg), e);
    }
}
