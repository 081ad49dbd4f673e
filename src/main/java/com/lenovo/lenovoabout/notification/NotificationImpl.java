package com.lenovo.lenovoabout.notification;

import android.app.Notification;

/**
 * Strategy that turns a NotificationBuilder's collected state into a platform Notification.
 */
interface NotificationImpl {
    
    Notification build(NotificationBuilder builder);
}
