/*
 * Appends each keypad digit to the PIN state and starts verification in the given scope once six
 * digits are entered.
 */
package app.functions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PinDigitHandler(
    private val pinDigits: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val scope: CoroutineScope,
    private val verifier: suspend (String) -> Boolean,
    private val onVerified: (String) -> Unit,
    private val isVerifying: MutableState<Boolean>,
    private val wrongPin: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(digit: Int) {
        // Taps past six digits are dropped, so no second verification launches while a full PIN is
        // being checked.
        if (pinDigits.value.length >= 6) return
        val newPin = pinDigits.value + digit
        pinDigits.value = newPin
        errorMessage.value = null
        if (newPin.length == 6) {
            scope.launch { VerifyPinAction(verifier, newPin, onVerified, isVerifying, pinDigits, errorMessage, wrongPin)() }
        }
    }
}
