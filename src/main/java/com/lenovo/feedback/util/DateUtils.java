package com.lenovo.feedback.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of the feedback list and conversation.
 */
public class DateUtils {

    /**
     * A message time, e.g. "2024-03-01 14:05".
     */
    public static String format(long millis) {
        // Device locale and time zone; HH is 24-hour, so 2:05 pm shows as 14:05.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The "last updated" label; 0 means now.
     */
    public static String formatTime(long millis) {
        return format(millis == 0 ? System.currentTimeMillis() : millis);
    }
}
