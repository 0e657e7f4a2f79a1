/*
 * Checks the PIN through the settings view model on the IO dispatcher. On success it puts the
 * mnemonic into address, taken from the vault key entry or else the stored hd_mnemonic preference;
 * on failure it puts a message into phrase. The pin is cleared either way.
 */
package app.wallet.ui3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

suspend fun VerifyPinAction(
    viewModel: WalletSettings,
    pin: MutableState<String>,
    address: MutableState<Any?>,
    phrase: MutableState<Any?>
) {
    val enteredPin = pin.value
    val isValid = withContext(Dispatchers.IO) { viewModel.verify(enteredPin) }
    if (isValid) {
        val wallet = viewModel.walletManager
        val s = wallet.authRepository.keyEntry
        val seed = s?.vault?.mnemonic ?: wallet.storage.prefs.getString("hd_mnemonic", null) ?: ""
        address.value = seed
        pin.value = ""
    } else {
        phrase.value = "Incorrect PIN"
        pin.value = ""
    }
}
