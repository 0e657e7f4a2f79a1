/*
 * Size-bounded LRU cache of BitmapEntry values keyed by CacheKey, where each entry weighs its
 * stored size and each removal is reported to the held callback.
 */
package app.cache2;

import chain.ChainCallLambda;
import holder.CallbackHolder;

import lru.SizedLruCache;

public final class BitmapLruCache extends SizedLruCache {

    public final CallbackHolder holder;

    public BitmapLruCache(int i, CallbackHolder cVar) {
        super(i);
        this.holder = cVar;
    }

    // Hands the removed entry on to the held callback.
    @Override
    public final void entryRemoved(Object key, Object value, Object newValue) {
        CacheKey key2 = (CacheKey) key;
        BitmapEntry bitmapEntry = (BitmapEntry) value;
        BitmapEntry bitmapEntry2 = (BitmapEntry) newValue;
        ((ChainCallLambda) holder.callback).onEntryRemoved(key2, bitmapEntry.bitmap, bitmapEntry.extras, bitmapEntry.size);
    }

    /**
     * Returns the size fixed when the entry was built, so the capacity given to the constructor
     * must be in the same unit.
     */
    @Override
    public final int sizeOf(Object key, Object value) {
        CacheKey cacheKey = (CacheKey) key;
        return ((BitmapEntry) value).size;
    }
}
