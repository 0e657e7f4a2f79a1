/*
 * Appends each tapped digit to the pin, up to six characters, and sets confirm to null. When the
 * sixth character is added it launches the check for the view model selected by kind:
 * VerifyPinAction for 0 and PinConfirmAction otherwise.
 */
package app.wallet.ui3

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

class PinDigitHandler(
    private val scope: CoroutineScope,
    private val pin: MutableState<String>,
    private val confirm: MutableState<Any?>,
    private val viewModel: ViewModel,
    private val error: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1.let {
                    if (pin.value.length < 6) {
                        // An Int appended to a String adds its decimal digits, so "12345" plus 6
                        // gives "123456", which starts the check; further taps are ignored.
                        pin.value += it as Int
                        confirm.value = null
                        if (pin.value.length == 6) {
                            scope.launch {
                                // The error state goes in as address and gets the mnemonic;
                                // confirm goes in as phrase and gets the failure text.
                                VerifyPinAction(viewModel as WalletSettings, pin, error, confirm)
                            }
                        }
                    }
                }
            }
            else -> {
                p1.let {
                    if (pin.value.length < 6) {
                        pin.value += it as Int
                        confirm.value = null
                        if (pin.value.length == 6) {
                            scope.launch {
                                // The error state goes in as confirm and gets true; confirm goes
                                // in as phrase and gets "Incorrect PIN".
                                PinConfirmAction(viewModel as WalletRecoveryViewModel, pin, error, confirm)
                            }
                        }
                    }
                }
            }
        }
    }
}
