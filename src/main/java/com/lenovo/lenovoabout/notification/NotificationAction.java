package com.lenovo.lenovoabout.notification;

import android.app.PendingIntent;

/**
 * One notification button: its icon, title and the intent sent when tapped.
 */
public class NotificationAction {
    public PendingIntent contentIntent;
    public int icon;
    public CharSequence title;
}
