/*
 * Runs one animation step along the owner's orientation. The scalar velocity becomes an offset on
 * that axis and is direction-adjusted. It is then handed to a Dependencies block that runs in the
 * host's coroutine context. The block's result, direction-adjusted again, replaces only that axis
 * of nextOffset.
 */
package ui.animation

import app.geometry.Offset
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

private suspend fun OffsetInput.animateOffset(
    owner: OffsetOwner,
    nextOffset: Ref.LongRef,
    velocity: Long
) {
    // Captured before the suspending call, so the copy below takes the other axis from this value
    // rather than from whatever nextOffset holds afterwards.
    val beforeOffset = nextOffset.element
    val calc = OffsetCalc(owner, this)
    val offset = if (owner.orientation == Orientation.Horizontal)
        Offset.x(velocity)
    else
        Offset.y(velocity)
    val axisVelocity = owner.applyDirection(offset)

    // Suspends until the Dependencies block, built from the adjusted velocity, the host and the
    // OffsetCalc, returns what it consumed.
    val consumed = withContext(owner.host.context, Dependencies(axisVelocity, owner.host, calc))
    val uConsumed = owner.applyDirection(consumed)

    // The mask argument keeps the other axis component from beforeOffset.
    if (owner.orientation == Orientation.Horizontal)
        nextOffset.element = Offset.copy(uConsumed, 0f, 2, beforeOffset)
    else nextOffset.element = Offset.copy(0f, uConsumed, 1, beforeOffset)
}
