/*
 * Strategy for turning a file path into a bitmap, used by BitmapLoader on cache misses.
 */
package com.lenovo.feedback.cache;

import android.graphics.Bitmap;

public interface BitmapDecoder {
    Bitmap decode(String path);
}
