package com.lenovo.lenovoabout.notification;

import android.graphics.Bitmap;

/**
 * Data for a picture style; largeIcon is used only when showLargeIcon is set.
 */
public class BigPictureStyle extends NotificationStyle {
    Bitmap bigPicture;
    Bitmap largeIcon;
    boolean showLargeIcon;
}
