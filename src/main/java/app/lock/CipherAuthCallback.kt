/*
 * Finishes biometric unlock: once the prompt succeeds, the authenticated cipher decrypts the PIN
 * ciphertext kept in preferences, and the repository verifies the result. Any failure becomes the
 * lock screen error.
 */
package app.lock

import app.auth.BiometricBlob
import android.util.Base64
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.biometric.BiometricPrompt

class CipherAuthCallback(
    private val viewModel: LockViewModel
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // Without a crypto object there is nothing to decrypt, so the callback does nothing.
        val cipher = result.cryptoObject?.cipher ?: return
        // Preference reads, decryption and verification all run off the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val repository = viewModel.repository
            runCatching {
                val prefs = repository.store.prefs
                // Both the ciphertext and IV entries must be present; if either is missing, the
                // block throws and onFailure reports it.
                val blob = prefs.getString("biometric_ct", null)?.let { ciphertext ->
                    prefs.getString("biometric_iv", null)?.let { iv -> BiometricBlob(ciphertext, iv) }
                } ?: throw Exception("No biometric blob")
                // The stored PIN is decrypted with the authenticated cipher and then verified.
                val bytes = cipher.doFinal(Base64.decode(blob.ciphertext, Base64.NO_WRAP))
                repository.verifyPin(String(bytes, Charsets.UTF_8)).getOrThrow()
            }
                .onFailure { err ->
                    viewModel._state.update { state ->
                        state.copy(error = err.message ?: "Biometric unlock failed")
                    }
                }
        }
    }
}
