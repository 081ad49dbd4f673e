package com.lenovo.lenovoabout.notification;

/**
 * Style data shared by all styles; summaryText is applied only when hasSummary is true.
 */
public abstract class NotificationStyle {
    boolean hasSummary = false;
    CharSequence contentTitle;
    CharSequence summaryText;
}
