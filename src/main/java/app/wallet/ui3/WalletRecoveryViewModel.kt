package app.wallet.ui3

import androidx.lifecycle.ViewModel
import app.vault.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import wallet.AccountManager
import wallet.WalletAccount

@HiltViewModel
class WalletRecoveryViewModel @Inject constructor(
    val authRepository: AuthRepository,
    val walletManager: AccountManager
) : ViewModel() {

    /**
     * Stays empty until a PIN is confirmed. The mutable flow is public because PinConfirmAction
     * writes to it.
     */
    val _uiState = MutableStateFlow<List<WalletAccount>>(emptyList())
    val uiState: StateFlow<List<WalletAccount>> = _uiState.asStateFlow()

    /** The account list under the name the private-keys screen reads it by. */
    val accounts get() = uiState

    /** An account's private key from the vault or the stored keys, as the copy action looks it up. */
    fun privateKey(address: String): String? = walletManager.getPrivateKey(address)
}
