package app.wallet.ui3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vault.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wallet.AccountManager

class WalletSettings(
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
}
