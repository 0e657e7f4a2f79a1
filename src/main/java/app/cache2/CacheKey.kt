/*
 * Holds a cache key made of a string and a map of string extras. Keys are compared and hashed by
 * both parts. A key is written to a parcel as the key string, the entry count, then each name and
 * value in the map's iteration order.
 */
package app.cache2

import parceling.ParcelCreator

import android.os.Parcel
import android.os.Parcelable

class Key(val key: String, val extras: Map<String, String>) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Key) return false

        return other.key == key && other.extras == extras
    }

    /**
     * Mixes both hashes, so keys that are equal by equals always hash alike.
     */
    override fun hashCode(): Int = key.hashCode() * 31 + extras.hashCode()

    override fun toString(): String = "Key(key=$key, extras=$extras)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeInt(extras.size)
        for (entry in extras.entries) {
            val key = entry.key
            val value = entry.value
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    companion object {
        @JvmField @Suppress("DeprecatedCallableAddReplaceWith")
        @Deprecated("Does NOT restore this object.")
        val CREATOR: Parcelable.Creator<Key> = ParcelCreator(10)
    }
}
