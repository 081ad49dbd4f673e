/*
 * Turns a NotificationBuilder into a platform Notification through Notification.Builder, copying
 * every field in one chained call. newBuilder is shared with IceCreamSandwichNotificationImpl,
 * which adds progress on top of it.
 */
package com.lenovo.lenovoabout.notification;

import android.app.Notification;

/**
 * API 11 to 13: Notification.Builder without progress, actions or styles.
 */
class HoneycombNotificationImpl implements NotificationImpl {

    HoneycombNotificationImpl() {
    }

    /**
     * Values come from two places: the builder's working Notification (time, icon, sound, lights,
     * flags) and fields kept on the builder itself (titles, intents, large icon, number). Flag
     * bits are unpacked into booleans; for example, flags containing FLAG_AUTO_CANCEL give
     * setAutoCancel(true).
     */
    static Notification.Builder newBuilder(NotificationBuilder builder) {
        Notification parent = builder.notification;
        return new Notification.Builder(builder.context).setWhen(parent.when)
                .setSmallIcon(parent.icon, parent.iconLevel).setContent(parent.contentView)
                .setTicker(parent.tickerText, builder.tickerView).setSound(parent.sound, parent.audioStreamType)
                .setVibrate(parent.vibrate).setLights(parent.ledARGB, parent.ledOnMS, parent.ledOffMS)
                .setOngoing((parent.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((parent.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((parent.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(parent.defaults)
                .setContentTitle(builder.contentTitle).setContentText(builder.contentText)
                .setContentInfo(builder.contentInfo).setContentIntent(builder.contentIntent)
                .setDeleteIntent(parent.deleteIntent)
                .setFullScreenIntent(builder.fullScreenIntent, (parent.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(builder.largeIcon).setNumber(builder.number);
    }

    @Override
    public Notification build(NotificationBuilder builder) {
        // getNotification is the build call that Notification.Builder offers before build()
        // arrived in API 16.
        return newBuilder(builder).getNotification();
    }
}
