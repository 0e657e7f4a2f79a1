/*
 * Holds a context menu's open or closed status in Compose state, starting closed; equality and
 * hash depend only on the current status value.
 */
package app.contextmenu

import app.compose.ComposeUtils

class ContextMenuState {

    @JvmField
    val status = ComposeUtils.mutableStateOf(
        ClosedStatus.INSTANCE as ContextMenuStatus
    )

    override fun toString() =
        "ContextMenuState(status=${status.value})"

    override fun equals(other: Any?) =
        other === this ||
            (other is ContextMenuState && other.status.value == status.value)

    override fun hashCode() =
        status.value.hashCode()
}
