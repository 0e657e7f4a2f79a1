package app.wallet.ui3

import androidx.lifecycle.ViewModel
import app.vault.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import wallet.AccountManager
import wallet.WalletAccount

class WalletRecoveryViewModel(
    val authRepository: AuthRepository,
    val walletManager: AccountManager
) : ViewModel() {

    /**
     * Stays empty until a PIN is confirmed. The mutable flow is public because PinConfirmAction
     * writes to it.
     */
    val _uiState = MutableStateFlow<List<WalletAccount>>(emptyList())
    val uiState: StateFlow<List<WalletAccount>> = _uiState.asStateFlow()
}
