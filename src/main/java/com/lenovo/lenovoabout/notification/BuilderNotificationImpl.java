package com.lenovo.lenovoabout.notification;

import android.app.Notification;

import java.util.Iterator;

/**
 * Builds notifications through the platform Notification.Builder on API 16 and up. It copies the
 * builder's fields into a CompatBuilder and adds each action in list order. It then applies at
 * most one style, chosen by the style's class; a null style or any other subclass gets none.
 */
class BuilderNotificationImpl implements NotificationImpl {
    
    BuilderNotificationImpl() {
    }
    
    @Override
    public Notification build(NotificationBuilder builder) {
        // The argument order must match CompatBuilder's parameter list exactly: several neighbours
        // share a type, such as progressMax and progress, so a swap would still compile.
        CompatBuilder compatBuilder = new CompatBuilder(builder.context, builder.notification, builder.contentTitle, builder.contentText, builder.contentInfo, builder.tickerView, builder.number, builder.contentIntent, builder.fullScreenIntent, builder.largeIcon, builder.progressMax, builder.progress, builder.progressIndeterminate, builder.usesChronometer, builder.priority, builder.subText);
        Iterator itr = builder.actions.iterator();
        while (itr.hasNext()) {
            NotificationAction action = (NotificationAction) itr.next();
            compatBuilder.addAction(action.icon, action.title, action.contentIntent);
        }
        
        // Styles are set after the CompatBuilder exists because each platform style attaches
        // itself to that builder.
        if (builder.style != null) {
            if (builder.style instanceof BigTextStyle) {
                BigTextStyle bigTextStyle = (BigTextStyle) builder.style;
                compatBuilder.setBigTextStyle(bigTextStyle.contentTitle, bigTextStyle.hasSummary, bigTextStyle.summaryText, bigTextStyle.bigText);
            } else if (builder.style instanceof InboxStyle) {
                InboxStyle inboxStyle = (InboxStyle) builder.style;
                compatBuilder.setInboxStyle(inboxStyle.contentTitle, inboxStyle.hasSummary, inboxStyle.summaryText, inboxStyle.lines);
            } else if (builder.style instanceof BigPictureStyle) {
                BigPictureStyle bigPictureStyle = (BigPictureStyle) builder.style;
                compatBuilder.setBigPictureStyle(bigPictureStyle.contentTitle, bigPictureStyle.hasSummary, bigPictureStyle.summaryText, bigPictureStyle.bigPicture, bigPictureStyle.largeIcon, bigPictureStyle.showLargeIcon);
            }
        }
        
        return compatBuilder.build();
    }
}
