/*
 * Pairs a decoded bitmap drawable with a flag saying whether it is fresh.
 */
package app.cache

import android.graphics.drawable.BitmapDrawable

data class CachedBitmap(val drawable: BitmapDrawable, val isFresh: Boolean) {
}
