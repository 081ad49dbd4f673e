/*
 * Holder for one photo grid entry. The two-argument constructor leaves bitmap and path null, which
 * the adapter draws as the empty background cell.
 */
package com.lenovo.feedback.feedback;

import android.graphics.Bitmap;

class PhotoItem {
    Bitmap bitmap;
    String path;
    int type;
    final FeedbackActivity activity;


    PhotoItem(FeedbackActivity activity, int type) {
        this(activity, type, null, null);
    }

    PhotoItem(FeedbackActivity activity, int type, Bitmap bitmap,
              String path) {
        this.activity = activity;
        this.type = type;
        this.bitmap = bitmap;
        this.path = path;
    }
}
