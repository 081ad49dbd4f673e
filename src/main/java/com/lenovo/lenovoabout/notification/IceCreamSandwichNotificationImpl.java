/*
 * Reuses HoneycombNotificationImpl.newBuilder for every shared field, then adds only the builder's
 * progress maximum, current value and indeterminate flag before building.
 */
package com.lenovo.lenovoabout.notification;

import android.app.Notification;

/**
 * API 14 and 15: Notification.Builder with progress, without actions or styles.
 */
class IceCreamSandwichNotificationImpl implements NotificationImpl {

    IceCreamSandwichNotificationImpl() {
    }

    @Override
    public Notification build(NotificationBuilder builder) {
        return HoneycombNotificationImpl.newBuilder(builder)
                .setProgress(builder.progressMax, builder.progress, builder.progressIndeterminate)
                .getNotification();
    }
}
