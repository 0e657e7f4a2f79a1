/*
 * Maps a number to or from a slider value and keeps it inside the owner's range.
 */
package app.slider

import kotlin.jvm.internal.Lambda

class RangeLambda(
    val owner: RangedValue,
    val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Kind 0 clamps the input before fromValue converts it. Any other kind converts first and
     * clamps the result. With range 0..10, kind 0 given 12 converts 10.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> owner.fromValue.convert((p1 as Number).toDouble().coerceIn(owner.rangeStart, owner.rangeEnd))
        else -> owner.toValue.convert((p1 as Number).toDouble()).coerceIn(owner.rangeStart, owner.rangeEnd)
    }
}
