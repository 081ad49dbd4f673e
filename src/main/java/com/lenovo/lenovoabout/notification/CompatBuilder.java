package com.lenovo.lenovoabout.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Wraps a platform Notification.Builder. The constructor fills it in one chain: time, icon, custom
 * view, ticker, sound, vibration, lights and delete intent come from a prepared Notification, its
 * flag bits become the matching booleans, and the rest comes from the arguments. Actions and one
 * expanded style can then be attached before build.
 */
class CompatBuilder {
    private Notification.Builder builder;

    public CompatBuilder(Context context, Notification parentNotification, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress, boolean progressIndeterminate, boolean usesChronometer, int priority, CharSequence subText) {
        // Each boolean is a bit test: with flags 0x12, FLAG_ONGOING_EVENT (0x02) and
        // FLAG_AUTO_CANCEL (0x10) are set, so ongoing and auto-cancel become true and
        // only-alert-once false. FLAG_HIGH_PRIORITY decides the full-screen intent's high-priority
        // argument.
        builder = new Notification.Builder(context).setWhen(parentNotification.when).setSmallIcon(parentNotification.icon, parentNotification.iconLevel).setContent(parentNotification.contentView).setTicker(parentNotification.tickerText, tickerView).setSound(parentNotification.sound, parentNotification.audioStreamType).setVibrate(parentNotification.vibrate).setLights(parentNotification.ledARGB, parentNotification.ledOnMS, parentNotification.ledOffMS).setOngoing((parentNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((parentNotification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((parentNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(parentNotification.defaults).setContentTitle(contentTitle).setContentText(contentText).setSubText(subText).setContentInfo(contentInfo).setContentIntent(contentIntent).setDeleteIntent(parentNotification.deleteIntent).setFullScreenIntent(fullScreenIntent, (parentNotification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setLargeIcon(largeIcon).setNumber(number).setUsesChronometer(usesChronometer).setPriority(priority).setProgress(progressMax, progress, progressIndeterminate);
    }

    public Notification build() {
        return builder.build();
    }

    public void addAction(int icon, CharSequence title, PendingIntent intent) {
        this.builder.addAction(icon, title, intent);
    }

    public void setBigPictureStyle(CharSequence contentTitle, boolean hasSummary, CharSequence summaryText, Bitmap bigPicture, Bitmap largeIcon, boolean showLargeIcon) {
        // Constructing the style with this.builder registers it there, so nothing is returned. If
        // several styles are set, the last one replaces the others.
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(this.builder).setBigContentTitle(contentTitle).bigPicture(bigPicture);
        // The expanded view gets its own large icon only when showLargeIcon is true.
        if (showLargeIcon) {
            style.bigLargeIcon(largeIcon);
        }
        // Summary text is applied only when hasSummary is true; otherwise summaryText is ignored.
        if (hasSummary) {
            style.setSummaryText(summaryText);
        }
    }

    public void setBigTextStyle(CharSequence contentTitle, boolean hasSummary, CharSequence summaryText, CharSequence bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(this.builder).setBigContentTitle(contentTitle).bigText(bigText);
        if (hasSummary) {
            style.setSummaryText(summaryText);
        }
    }

    public void setInboxStyle(CharSequence contentTitle, boolean hasSummary, CharSequence summaryText, ArrayList lines) {
        Notification.InboxStyle style = new Notification.InboxStyle(this.builder).setBigContentTitle(contentTitle);
        if (hasSummary) {
            style.setSummaryText(summaryText);
        }
        // Lines are added in list order; the unchecked cast means any element that is not a
        // CharSequence throws ClassCastException here.
        for (CharSequence str: (ArrayList<CharSequence>) lines) {
            style.addLine(str);
        }
    }
}
