/*
 * Passes an offset through nested scroll's preFling, the owner's fling and nested scroll's
 * preScroll in that order, each step getting what earlier steps left, then returns a combined
 * result.
 */
package ui.animation

import app.geometry.Offset

private suspend fun OffsetOwner.combineDuration(
    leftPos: Offset,
): Offset {
    val uPos = leftPos.packedValue
    val available = nestedScroll.preFling(uPos)
    val leftDur = Offset.minus(uPos, available.packedValue)
    val consumed = fling(leftDur)
    val consDur = consumed.packedValue
    val postAvail = Offset.minus(leftDur, consDur)
    val postonsumed = nestedScroll.preScroll(postAvail, consDur)
    val totalConsumed = Offset.minus(uPos, Offset.minus(consDur, postonsumed.packedValue))
    return Offset(totalConsumed)
}
