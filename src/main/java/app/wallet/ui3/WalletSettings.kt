package app.wallet.ui3

import android.content.Context
import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vault.AuthRepository
import app.vault.LockState
import com.zalvador.wallet.MainActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wallet.AccountManager

@HiltViewModel
class WalletSettings @Inject constructor(
    val authRepository: AuthRepository,
    val walletManager: AccountManager
) : ViewModel() {

    /**
     * Starts with an empty address and biometrics off until the values below are filled in.
     */
    private val _uiState = MutableStateFlow(WalletSettingsUiState("", false))
    val uiState: StateFlow<WalletSettingsUiState> = _uiState.asStateFlow()

    init {
        // The biometric flag is read synchronously, so it is set before anyone collects the state.
        _uiState.update {
            it.copy(
                biometricEnabled = authRepository.isBiometricEnabled()
            )
        }

        val scope = viewModelScope

        // The address arrives later on viewModelScope, so walletAddress stays "" until getAddress
        // returns; the job is cancelled when the ViewModel is cleared.
        scope.launch {
            val address = walletManager.getAddress()

            _uiState.update {
                it.copy(
                    walletAddress = address
                )
            }
        }
    }

    /** The state under the names the settings screen and the biometric callback use. */
    val state get() = _uiState
    val accountManager get() = walletManager

    /** Checks the PIN against the vault off the main thread; the lock state is not touched. */
    suspend fun verify(pin: String): Boolean = withContext(Dispatchers.IO) { authRepository.verifyPassword(pin) }

    /**
     * The biometric prompt that registers [pin] (WalletCallbackLambda kind 6, moved here): the
     * cipher from createCipher() is handed to the prompt, and BiometricEncryptCallback stores the
     * encrypted PIN once the sensor accepts.
     */
    fun load(context: Context, pin: String) {
        val cipher = try {
            authRepository.getEncryptCipher()
        } catch (e: Throwable) {
            null
        }
        if (cipher == null) return

        val executor = ContextCompat.getMainExecutor(context)
        val biometricPrompt = BiometricPrompt(
            context as MainActivity,
            executor,
            BiometricEncryptCallback(this, pin)
        )

        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
        promptInfoBuilder.setTitle("Enable Biometric")
        promptInfoBuilder.setSubtitle("Register your biometric to unlock the wallet")
        promptInfoBuilder.setNegativeButtonText("Cancel")
        val promptInfo = promptInfoBuilder.build()

        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    /** Switching biometric unlock off removes what enableBiometric stored. */
    fun disableBiometric() {
        authRepository.storage.prefs.edit()
            .remove("biometric_ct").remove("biometric_iv").remove("biometric_enabled").apply()
        _uiState.update { it.copy(biometricEnabled = false) }
    }

    /**
     * Removes the stored accounts, keys, phrase, vault and biometric blob, and ends the session, so
     * the next launch starts at onboarding.
     */
    fun deleteWallet() {
        authRepository.storage.prefs.edit().clear().commit()
        authRepository.sessionKey = null
        authRepository.lockState.value = LockState.LOCKED
        walletManager.loadSelectedAccount()
    }
}
