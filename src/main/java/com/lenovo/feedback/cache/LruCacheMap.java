/*
 * Limits the cache's access-ordered map by handing each evicted eldest entry, soft reference
 * intact, to the owning cache's overflow map.
 */
package com.lenovo.feedback.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class LruCacheMap extends LinkedHashMap {
    final BitmapCache owner;

    LruCacheMap(BitmapCache cache, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = cache;
    }

    // Entries evicted beyond 30 are moved to the cache's overflow map.
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Checked after each insert, so a 31st put moves one entry out and leaves 30.
        if (size() <= 30) {
            return false;
        }
        this.owner.overflowMap.put(eldest.getKey(), eldest.getValue());
        return true;
    }
}
