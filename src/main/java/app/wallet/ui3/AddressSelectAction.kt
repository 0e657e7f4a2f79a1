/*
 * Copies the value that lookup returns for the account's address to the clipboard and marks that
 * address in the shared input state. It then launches a coroutine that clears the mark later.
 */
package app.wallet.ui3

import androidx.compose.ui.platform.ClipboardManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import wallet.WalletAccount

class AddressSelectAction(
    private val lookup: (key: String) -> String?,
    private val item: WalletAccount,
    private val client: ClipboardManager,
    private val scope: CoroutineScope,
    private val input: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        val key = item.address
        // A null lookup ends the call, so neither the clipboard nor the input changes.
        var resolved = this.lookup(key) ?: return
        // For example "ab12" is copied as "0xab12", and a value that already starts with 0x is
        // copied as it is.
        if (!resolved.startsWith("0x")) resolved = "0x$resolved"
        val clipData = AnnotatedString(resolved)
        this.client.setText(clipData)
        this.input.value = key
        this.scope.launch { DelayedClearAction(item, input) }
    }
}
