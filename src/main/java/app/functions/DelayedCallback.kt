/*
 * Waits three seconds after success or five after failure, then calls onDone.
 */
package app.functions

import app.wallet.WcSignedAction
import kotlinx.coroutines.delay

suspend fun delayedCallback(accent: WcSignedAction, onDone: () -> Unit) {
    delay(if (accent.success) 3000L else 5000L)
    onDone()
}
