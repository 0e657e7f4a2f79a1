/*
 * Checks the entered PIN on the IO dispatcher. On success it loads the wallet accounts into the
 * view model's state and sets confirm to true; on failure it puts "Incorrect PIN" into phrase. The
 * pin is cleared either way.
 */
package app.wallet.ui3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

suspend fun PinConfirmAction(
    viewModel: WalletRecoveryViewModel,
    pin: MutableState<String>,
    confirm: MutableState<Any?>,
    phrase: MutableState<Any?>
) {
    val enteredPin = pin.value
    val isValid = withContext(Dispatchers.IO) { VerifyPinCall(viewModel, enteredPin) }
    if (isValid) {
        viewModel._uiState.value = viewModel.walletManager.getWalletAccounts()
        confirm.value = true
        pin.value = ""
    } else {
        phrase.value = "Incorrect PIN"
        pin.value = ""
    }
}
