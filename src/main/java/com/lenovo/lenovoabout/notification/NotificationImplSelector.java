package com.lenovo.lenovoabout.notification;

import android.os.Build;

/**
 * Holds the single NotificationImpl that every NotificationBuilder uses, chosen once when the
 * class loads. API 16 and up, 14 to 15, 11 to 13, and below 11 each get their own class.
 */
public class NotificationImplSelector {
    
    static NotificationImpl impl;
    
    // Picks the implementation matching the platform version.
    static {
        if (Build.VERSION.SDK_INT >= 16) {
            impl = new BuilderNotificationImpl();
        } else if (Build.VERSION.SDK_INT >= 14) {
            impl = new IceCreamSandwichNotificationImpl();
        } else if (Build.VERSION.SDK_INT >= 11) {
            impl = new HoneycombNotificationImpl();
        } else {
            impl = new LegacyNotificationImpl();
        }
    }
    
}
