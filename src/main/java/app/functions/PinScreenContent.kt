/*
 * Lays out the PIN prompt for enabling biometric unlock: a title, a hint, digit dots, an error
 * line, and then either a spinner or the keypad. All state lives in the MutableState arguments.
 * This function reads them and hands them to PinDigitHandler and ClearTextAction, so the handlers'
 * writes recompose this layout. While isVerifying is true the keypad is removed, so no key input
 * arrives until VerifyPinAction clears the flag.
 */
package app.functions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.wrappers.AppColors
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PinScreenContent(
    scope: CoroutineScope,
    verifier: suspend (String) -> Boolean,
    onVerified: (String) -> Unit,
    pinDigits: MutableState<String>,
    wrongPin: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isVerifying: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Enable Biometric",
            color = AppColors.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(horizontal = 20.dp),
        )

        Spacer(Modifier.height(6.dp))

        Text(
            text = "Enter your PIN to enable biometric unlock.",
            color = AppColors.secondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(horizontal = 20.dp),
        )

        Spacer(Modifier.height(28.dp))

        pinDots(pinDigits.value.length, wrongPin.value)

        Spacer(Modifier.height(10.dp))

        // With no error, a 16 dp spacer takes the message line's place, so the keypad below shifts
        // less when an error appears or disappears.
        errorMessage.value?.let {
            Text(
                text = it,
                color = AppColors.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        } ?: Spacer(Modifier.height(16.dp))

        Spacer(Modifier.height(20.dp))

        // This branch leaves composition during verification, so both remembered handlers below
        // are rebuilt each time the keypad returns.
        if (isVerifying.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(40.dp),
                color = AppColors.surface,
            )
        } else {
            keypad(
                onKey = remember(scope, verifier, onVerified) {
                    PinDigitHandler(pinDigits, errorMessage, scope, verifier, onVerified, isVerifying, wrongPin)
                },
                onDel = remember { ClearTextAction(pinDigits, errorMessage, 1) },
            )
        }
    }
}
