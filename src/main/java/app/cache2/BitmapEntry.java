/*
 * Immutable record of one cached bitmap, its extras map and the size value that BitmapLruCache
 * uses as the entry's weight.
 */
package app.cache2;

import android.graphics.Bitmap;

import java.util.Map;

public final class BitmapEntry {
    public final Bitmap bitmap;
    public final Map extras;
    public final int size;

    public BitmapEntry(Bitmap bitmap, Map map, int i) {
        this.bitmap = bitmap;
        this.extras = map;
        this.size = i;
    }
}
