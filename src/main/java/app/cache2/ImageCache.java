package app.cache2;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Memory cache of bitmaps keyed by CacheKey.
 */
public interface ImageCache {

    void put(CacheKey key, Bitmap bitmap, Map map);

    CacheValue get(CacheKey key);

    void trimMemory(int level);
}
