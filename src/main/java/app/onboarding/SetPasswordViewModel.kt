package app.onboarding

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import wallet.AccountManager

/**
 * Exposes the mutable flow itself, so the top-level onboarding functions write state directly.
 */
class SetPasswordViewModel(
    val walletManager: AccountManager) : ViewModel() {
    private val _uiState = MutableStateFlow(OnboardingState())
    val uiState: MutableStateFlow<OnboardingState> = _uiState
}
