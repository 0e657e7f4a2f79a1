/*
 * Runs one PIN check. It marks verification as in progress and awaits the verifier. It then either
 * passes the PIN to onVerified, or clears the digits, shows an error and raises wrongPin for 500
 * ms.
 */
package app.functions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class VerifyPinAction(
    private val verifier: suspend (String) -> Boolean,
    private val pin: String,
    private val onVerified: (String) -> Unit,
    private val isVerifying: MutableState<Boolean>,
    private val pinDigits: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val wrongPin: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        isVerifying.value = true
        val valid = verifier(pin)
        isVerifying.value = false
        if (valid) {
            onVerified(pin)
        } else {
            pinDigits.value = ""
            errorMessage.value = "Wrong PIN"
            wrongPin.value = true
            // Dropping wrongPin back to false lets two failures in a row each produce a fresh
            // false-to-true change.
            delay(500)
            wrongPin.value = false
        }
    }
}
