/*
 * Adapts a no-argument action to a one-argument callback: kind 0 expects a KeyboardActionScope
 * argument, and any other kind expects a Boolean.
 */
package app.dapps

import androidx.compose.foundation.text.KeyboardActionScope

internal class ActionInvoker(private val kind: Int, private val action: () -> Unit) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as KeyboardActionScope; action()
            }

            else -> {
                p1 as Boolean; action()
            }
        }
    }
}
