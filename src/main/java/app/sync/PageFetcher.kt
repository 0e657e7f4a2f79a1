/*
 * Builds a per-gesture pointer handler for stylus and eraser presses only. It waits for the
 * pointer to move past the touch slop before the long-press timeout. If that happens and the host
 * reports it can refresh, it consumes that pointer's events until the pointer lifts. The host's
 * preferMain flag and where the press lands pick the event pass used while waiting.
 */
package app.sync

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType

fun PageFetcher(host: TrackerController): suspend AwaitPointerEventScope.() -> Unit = gesture@{
    val down = awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)
    // Only stylus and eraser pointers are handled
    if (down.type != PointerType.Stylus && down.type != PointerType.Eraser) return@gesture
    val x = down.position.x
    val y = down.position.y
    val inView = (x >= 0f && x < size.width) && (y >= 0f && y < size.height)
    // Main is used only when preferMain is false and the press lies outside the bounds; for
    // example, x = -5 with preferMain false reads on Main, and any in-bounds press reads on
    // Initial, ahead of child handlers.
    val pass = if (!host.preferMain && !inView) PointerEventPass.Main else PointerEventPass.Initial

    // Wait until the pointer moves beyond the touch slop before the long-press timeout
    var event = awaitPointerEvent(pass)
    var moved: PointerInputChange? = null
    while (true) {
        val change = event.changes
            .firstOrNull { !it.isConsumed && it.id == down.id && it.pressed }
        // The wait ends with no drag once this pointer has lifted or been consumed, or once the
        // long-press timeout has passed; with a 500 ms timeout, a change 520 ms after the press
        // stops the loop.
        if (change == null || change.uptimeMillis - down.uptimeMillis >= viewConfiguration.longPressTimeoutMillis) break
        if ((change.position - down.position).getDistance() > viewConfiguration.touchSlop) {
            moved = change
            break
        }
        event = awaitPointerEvent(pass)
    }
    // The handler acts only on a drag started in time and only when the host allows a refresh.
    if (moved == null || !host.canRefresh()) return@gesture
    moved.consume()

    // Consume the pointer until it is released or consumed elsewhere
    while (true) {
        // The loop exits when no pressed, unconsumed change for the original pointer id arrives.
        val change = awaitPointerEvent(PointerEventPass.Initial).changes
            .firstOrNull { !it.isConsumed && it.id == down.id && it.pressed }
            ?: return@gesture
        change.consume()
    }
}
