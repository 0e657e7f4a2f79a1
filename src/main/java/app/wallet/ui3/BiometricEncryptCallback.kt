/*
 * Passes the password and the cipher unlocked by a successful biometric prompt to the auth
 * repository. The flag biometricEnabled is set only after enableBiometric returns normally.
 */
package app.wallet.ui3

import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.flow.update

/** BiometricPrompt.AuthenticationCallback that encrypts the password with the new key. */
internal class BiometricEncryptCallback(
    private val viewModel: WalletSettings,
    private val password: String
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // If the prompt carries no crypto object or cipher, nothing is stored and the state stays
        // unchanged.
        val cipher = result.cryptoObject?.cipher ?: return
        val repo = viewModel.authRepository
        repo.enableBiometric(password, cipher)
        viewModel.state.update { it.copy(biometricEnabled = true) }
    }
}
