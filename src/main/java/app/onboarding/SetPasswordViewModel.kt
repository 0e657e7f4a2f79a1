package app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import wallet.AccountManager

/**
 * Exposes the mutable flow itself, so the top-level onboarding functions write state directly.
 */
@HiltViewModel
class SetPasswordViewModel @Inject constructor(
    val walletManager: AccountManager) : ViewModel() {
    private val _uiState = MutableStateFlow(OnboardingState(false, null, null, false))
    val uiState: MutableStateFlow<OnboardingState> = _uiState

    /** Generates a new phrase and imports it as the first account (ImportWalletLambda). */
    fun createNewWallet() {
        viewModelScope.launch { importWallet(this@SetPasswordViewModel) }
    }

    /** The import form's phrase tab (VerifyPinLambda). */
    fun importFromPhrase(phrase: String) {
        viewModelScope.launch { verifyPin(this@SetPasswordViewModel, phrase) }
    }

    /** The import form's private key tab (ConfirmPublicKeyLambda). */
    fun importFromPrivateKey(key: String) {
        viewModelScope.launch { confirmPublicKey(this@SetPasswordViewModel, key) }
    }
}
