/*
 * Pairs a bitmap with string extras. Two values are equal only when both the bitmap and the extras
 * match, and the hash mixes both.
 */
package app.cache2

import android.graphics.Bitmap

class Value(
    val bitmap: Bitmap,
    val extras: Map<String, String>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Value) return false

        return other.bitmap == bitmap && other.extras == extras
    }

    override fun hashCode(): Int = bitmap.hashCode() * 31 + extras.hashCode()

    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
