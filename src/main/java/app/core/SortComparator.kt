/*
 * Implements several unrelated orderings in one Comparator, fixed per instance by mode. The
 * arguments must be of the type that mode expects, or the casts throw ClassCastException.
 */
package app.core

import android.util.Size
import app.layout.LayoutItem
import app.sort.Ranked
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

// Compares two values in the way selected by [mode].
@OptIn(ExperimentalUuidApi::class)
class SortComparator(@JvmField val mode: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        when (mode) {
            0 -> {
                val entryA = a as HeaderEntry
                val entryB = b as HeaderEntry
                return entryA.name.compareTo(entryB.name)
            }
            1 -> {
                val itemA = a as Ranked
                val itemB = b as Ranked
                return itemA.rank.compareTo(itemB.rank)
            }
            2 -> {
                val ba = a as ByteArray
                val bb = b as ByteArray
                // Shorter arrays sort first. Arrays of equal length compare bytes as signed, so
                // 0x7f sorts after 0x80, since 127 minus -128 gives 255.
                if (ba.size != bb.size) return ba.size - bb.size
                for (i in ba.indices) {
                    val byteA = ba[i]
                    val byteB = bb[i]
                    if (byteA != byteB) return byteA - byteB
                }
                return 0
            }
            3 -> {
                val uuidA = a as Uuid
                val uuidB = b as Uuid
                // Compares the high 64 bits, then the low 64 bits, both as unsigned, so a high
                // half of 0x8000000000000000 sorts after 0x1.
                return uuidA.toLongs { hiA, loA ->
                    uuidB.toLongs { hiB, loB ->
                        if (hiA != hiB) hiA.toULong().compareTo(hiB.toULong()) else loA.toULong().compareTo(loB.toULong())
                    }
                }
            }
            4 -> {
                val itemA = a as LayoutItem
                val itemB = b as LayoutItem
                val weightA = itemA.node.style.weight
                val weightB = itemB.node.style.weight
                // Lower weight sorts first; equal weights fall back to order().
                return if (weightA == weightB) {
                    itemA.order().compareTo(itemB.order())
                } else {
                    weightA.compareTo(weightB)
                }
            }
            5 -> {
                val sizeA = a as Size
                val sizeB = b as Size
                // Areas are computed as Long so large sizes do not overflow Int; for example,
                // 50000x50000 is 2.5e9. signum reduces the result to -1, 0 or 1.
                val areaA = sizeA.width.toLong() * sizeA.height
                val areaB = sizeB.width.toLong() * sizeB.height
                return java.lang.Long.signum(areaA - areaB)
            }
            else -> {
                val pairA = a as Pair<*, *>
                val pairB = b as Pair<*, *>
                // Orders pairs by their span, second minus first; for example, (2, 10) has span 8
                // and sorts after (0, 5), which has span 5.
                return (pairA.second as Number).toInt() - (pairA.first as Number).toInt() - ((pairB.second as Number).toInt() - (pairB.first as Number).toInt())
            }
        }
    }
}
