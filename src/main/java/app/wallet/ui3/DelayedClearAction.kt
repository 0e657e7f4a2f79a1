/*
 * Waits two seconds, then clears the input only if it still holds this account's address.
 */
package app.wallet.ui3

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import wallet.WalletAccount

suspend fun DelayedClearAction(item: WalletAccount, input: MutableState<Any?>) {
    delay(2000L)
    if (input.value == item.address) {
        input.value = null
    }
}
