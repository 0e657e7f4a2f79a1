package app.ui

import androidx.biometric.BiometricPrompt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.ui.graphics.vector.ImageVector

/** The biometric prompt's callback under the name the lock and settings callbacks extend. */
typealias BiometricAuthCallback = BiometricPrompt.AuthenticationCallback

/** The lock screen's badge. */
fun lockScreenIcon(): ImageVector = Icons.Filled.Lock
