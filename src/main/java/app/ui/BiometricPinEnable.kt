/*
 * Shows a modal bottom sheet where the user enters a PIN, checked by the suspending onVerify, to
 * enable biometric unlock. The sheet's state and a coroutine scope are handed to PinScreenContent,
 * with onSuccess passed as its onVerified callback.
 */
package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import app.functions.PinScreenContent
import app.ui.theme.AppColors

/**
 * ModalBottomSheet and BottomSheetDefaults are experimental Material3 APIs, so the opt-in is
 * required to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun enableBiometricContent(title: String = "Enable Biometric", subtitle: String = "Enter your PIN to enable biometric unlock.", onVerify: suspend (String) -> Boolean, onSuccess: (String) -> Unit, onDismiss: () -> Unit) {
    // Starts empty and survives recomposition, but resets once the sheet leaves composition.
    val pinDigits = remember { mutableStateOf("") }
    val wrongPin = remember { mutableStateOf(false) }
    val isVerifying = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Coroutines launched here, such as the call to onVerify, are cancelled when the sheet leaves
    // composition.
    val scope = rememberCoroutineScope()
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = AppColors.SheetBackground,
        dragHandle = { BottomSheetDefaults.DragHandle() },
        content = {
            PinScreenContent(
                pinDigits = pinDigits,
                wrongPin = wrongPin,
                errorMessage = errorMessage,
                isVerifying = isVerifying,
                onVerified = onSuccess,
                verifier = onVerify,
                scope = scope
            )
        }
    )
}
