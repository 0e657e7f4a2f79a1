/*
 * Contract for a bitmap cache keyed by MemoryCache.Key: store with an extras map, look up, and
 * trim by level.
 */
package app.cache2;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public interface ImageCache {

    void put(MemoryCache.Key key, Bitmap bitmap, Map map);

    Value get(MemoryCache.Key key);

    void trimMemory(int level);
}
