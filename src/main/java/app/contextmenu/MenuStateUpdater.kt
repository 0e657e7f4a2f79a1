/*
 * Waits for a press, consumes it and opens the menu at the press position, then consumes the
 * matching release if one arrives.
 */
package app.contextmenu

import app.ui.ReadyStateWaiter
import app.gestures.GestureLambda
import app.pointer.EventScope
import app.pointer.PointerPass
import app.taps.TapGestures

internal suspend fun EventScope.updateMenuState(onPress: GestureLambda) {
    val down = ReadyStateWaiter.awaitPress(this)
    down.consume()
    val position = down.position
    val state = onPress.target as ContextMenuState
    state.status.value = OpenStatus(position)

    TapGestures.waitForUp(this, PointerPass.Main)?.consume()
}
