package com.lenovo.lenovoabout.notification;

import android.app.Notification;

/**
 * Fallback for the oldest platforms: fills the builder's own Notification through
 * setLatestEventInfo with only title, text and content intent, and maps priority to a flag. It
 * returns that same object, so repeated builds share it.
 */
class LegacyNotificationImpl implements NotificationImpl {
    
    LegacyNotificationImpl() {
    }
    
    @Override
    public Notification build(NotificationBuilder builder) {
        Notification notification = builder.notification;
        notification.setLatestEventInfo(builder.context, builder.contentTitle, builder.contentText, builder.contentIntent);
        if (builder.priority > 0) {
            // Any positive priority sets it; zero and negative values do not.
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }
        return notification;
    }
}
