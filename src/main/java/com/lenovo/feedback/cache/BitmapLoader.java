/*
 * Loads bitmaps through the shared cache, decoding with the caller's decoder only on a miss for an
 * existing file, and records each path it stored so clearAll recycles exactly those entries.
 */
package com.lenovo.feedback.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

public class BitmapLoader {
    private HashSet loadedPaths = new HashSet();

    public Bitmap loadBitmap(String path, BitmapDecoder decoder) {
        Bitmap bitmap;
        if (TextUtils.isEmpty(path)) {
            bitmap = null;
        } else {
            Bitmap cached = BitmapCache.getInstance().get(path);
            // A cached bitmap is returned even if its file is gone; a miss on a missing file
            // returns null without decoding.
            if (cached != null || !new File(path).exists()) {
                bitmap = cached;
            } else {
                bitmap = decoder.decode(path);
                if (bitmap != null) {
                    BitmapCache.getInstance().put(path, bitmap);
                    this.loadedPaths.add(path);
                }
            }
        }
        return bitmap;
    }

    public void clearAll() {
        Iterator iterator = this.loadedPaths.iterator();
        while (iterator.hasNext()) {
            BitmapCache.getInstance().recycle((String) iterator.next());
        }
        this.loadedPaths.clear();
    }
}
