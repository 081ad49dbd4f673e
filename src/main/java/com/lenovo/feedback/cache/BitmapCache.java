/*
 * Keeps decoded bitmaps in a process-wide two-tier cache keyed by file path, each held through a
 * soft reference so the garbage collector may reclaim it. New entries go into an access-ordered
 * map guarded by its own monitor, which pushes its least recently used entries into a concurrent
 * overflow map once it grows past 30. Lookups try the ordered map first and then the overflow map,
 * and recycle removes a path from either tier and frees its bitmap.
 */
package com.lenovo.feedback.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {
    private static BitmapCache instance = null;
    /**
     * Access order makes the eldest entry the least recently touched one, and the owner reference
     * lets LruCacheMap reach overflowMap.
     */
    private HashMap lruMap = new LruCacheMap(this, 15, 0.75F, true);
    ConcurrentHashMap overflowMap = new ConcurrentHashMap(15);

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(String path) {
        Bitmap bitmap;
        if (TextUtils.isEmpty(path)) {
            bitmap = null;
        } else {
            synchronized (this.lruMap) {
                SoftReference softRef = (SoftReference) this.lruMap.get(path);
                if (softRef != null) {
                    // re-insert to mark the entry as most recently used
                    this.lruMap.remove(path);
                    this.lruMap.put(path, softRef);
                    // Returns null when the referent was already collected, without falling back
                    // to the overflow map.
                    return (Bitmap) softRef.get();
                }
            }
            SoftReference softRef = (SoftReference) this.overflowMap.get(path);
            if (softRef != null) {
                bitmap = (Bitmap) softRef.get();
                if (bitmap != null) {
                    return bitmap;
                }
                // Drops an entry whose bitmap was collected so later lookups skip it.
                this.overflowMap.remove(path);
            }
            bitmap = null;
        }
        return bitmap;
    }

    public void put(String path, Bitmap value) {
        synchronized (this.lruMap) {
            this.lruMap.put(path, new SoftReference(value));
        }
    }

    /**
     * Gives true only when a live, not yet recycled bitmap was found and recycled; an empty or
     * unknown path or a cleared reference gives false.
     */
    public boolean recycle(String path) {
        boolean flag = false;
        if (!TextUtils.isEmpty(path)) {
            SoftReference softRef = null;
            synchronized (this.lruMap) {
                softRef = (SoftReference) this.lruMap.remove(path);
                if (softRef == null) {
                    softRef = (SoftReference) this.overflowMap.remove(path);
                }
            }
            if (softRef != null) {
                Bitmap bitmap = (Bitmap) softRef.get();
                softRef.clear();
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        bitmap.recycle();
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    flag = true;
                }
            }
        }
        return flag;
    }
}
