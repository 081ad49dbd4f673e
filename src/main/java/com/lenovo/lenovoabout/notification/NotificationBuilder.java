package com.lenovo.lenovoabout.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Collects notification settings and hands them to the implementation chosen for the platform.
 * Some setters write straight into an internal Notification (icon, time, ticker, flags, defaults),
 * while others keep values in fields. build passes this builder to NotificationImplSelector.impl,
 * which reads both. Setters return this for chaining.
 */
public class NotificationBuilder {
    
    /**
     * The builder-based implementation casts each element to NotificationAction.
     */
    ArrayList actions;
    int number;
    int priority;
    PendingIntent contentIntent;
    PendingIntent fullScreenIntent;
    boolean progressIndeterminate;
    boolean usesChronometer;
    CharSequence contentInfo;
    CharSequence contentText;
    CharSequence contentTitle;
    Bitmap largeIcon;
    CharSequence subText;
    RemoteViews tickerView;
    int progressMax;
    int progress;
    Context context;
    Notification notification;
    NotificationStyle style;
    
    public NotificationBuilder(Context context) {
        this.actions = new ArrayList();
        this.notification = new Notification();
        this.context = context;
        // The time defaults to construction time and the stream to the default one until changed.
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = Notification.STREAM_DEFAULT;
        // Zero is the normal priority; the legacy path sets the high-priority flag only above
        // zero.
        this.priority = 0;
    }
    
    /**
     * For example, clearing 0x10 from flags 0x18 leaves 0x08.
     */
    private void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }
    
    public Notification build() {
        // The implementation is chosen once, in NotificationImplSelector's static block, so every
        // builder in the process shares it.
        return NotificationImplSelector.impl.build(this);
    }
    
    public NotificationBuilder setSmallIcon(int smallIconId) {
        notification.icon = smallIconId;
        return this;
    }
    
    /**
     * The values are only stored; the legacy path never reads them.
     */
    public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
        this.progressMax = max;
        this.progress = progress;
        this.progressIndeterminate = indeterminate;
        return this;
    }
    
    public NotificationBuilder setWhen(long when) {
        notification.when = when;
        return this;
    }
    
    public NotificationBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }
    
    public NotificationBuilder setContentTitle(CharSequence title) {
        this.contentTitle = title;
        return this;
    }
    
    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        return this;
    }
    
    public NotificationBuilder setDefaults(int flags) {
        this.notification.defaults = flags;
        // Asking for default lights also sets FLAG_SHOW_LIGHTS, and a later call without
        // DEFAULT_LIGHTS does not remove that flag.
        if((flags & Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }
    
    public NotificationBuilder setContentText(CharSequence text) {
        this.contentText = text;
        return this;
    }
    
    public NotificationBuilder setTicker(CharSequence tickerText) {
        notification.tickerText = tickerText;
        return this;
    }
}
