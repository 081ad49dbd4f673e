package com.lenovo.lenovoabout.notification;

/**
 * Data for a style whose expanded view shows bigText.
 */
public class BigTextStyle extends NotificationStyle {
    CharSequence bigText;
}
