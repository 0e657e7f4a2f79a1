package app.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.isSecondaryPressed

// Waits for an event where the secondary button is pressed and every change has just gone down unconsumed.
suspend fun AwaitPointerEventScope.awaitFirstReady(): Any {
    while (true) {
        val h = awaitPointerEvent(PointerEventPass.Main)
        // takeIf turns a false secondary-button check into null, so the change check is skipped
        // and the comparison with true yields false.
        val allReady = h.let { h.buttons.isSecondaryPressed }.takeIf { it }
            ?.let { h.changes.all { s -> !s.isConsumed && !s.previousPressed && s.pressed } } == true
        // Returns the first pointer change of the matching event.
        if (allReady) return h.changes[0]
    }
}
