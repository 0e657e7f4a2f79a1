/*
 * Holds the accounts screen state in one MutableStateFlow of AccountsState and changes it only by
 * copying the current value with some fields replaced. The init block loads the selected account
 * when an address is stored but none is selected, then fills in the list and the active address.
 * UI actions open or close the add and import sheets and edit the name and key inputs.
 * createAccount and importKey launch coroutines that do their key work on Dispatchers.IO and set
 * isLoading while they run. On success they make the new account active, reload the selection and
 * refresh the list; on failure they put the message in error.
 */
package app.accounts.ui2

import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.web3j.crypto.Bip32ECKeyPair
import org.web3j.crypto.Credentials
import org.web3j.crypto.MnemonicUtils
import wallet.AccountManager
import wallet.AccountType
import wallet.StoredAccount
import app.vault.LockState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AccountViewModel @Inject constructor(val walletManager: AccountManager) : ViewModel() {
    private val state = MutableStateFlow(AccountsState(emptyList(), "", false, false, false, "", "", false, null, null))
    val uiState = state

    init {
        viewModelScope.launch {
            // An empty stored address counts as having no active address.
            val hasActiveAddress = walletManager.storage.getActiveAddress().isNotEmpty()
            val hasSelectedAccount = walletManager.getActiveAccount != null
            // loadSelectedAccount is called only when an address is stored but getActiveAccount is
            // null, so an account that is already selected is not reloaded.
            if (hasActiveAddress && !hasSelectedAccount) {
                walletManager.loadSelectedAccount()
                state.value =
                    state.value.copy(
                        accounts = walletManager.getWalletAccounts(),
                        activeAddress = walletManager.getActiveAccount?.address ?: ""
                    )
            }
            // The list shows the stored accounts and the selected one when the screen opens.
            state.value = state.value.copy(
                accounts = walletManager.getWalletAccounts(),
                activeAddress = walletManager.getActiveAccount?.address ?: "",
            )
        }
    }

    /**
     * Closes both sheets and empties the name, the key input and the error, while isLoading and
     * the account list stay as they are.
     */
    fun clearInputs() {
        state.value =
            state.value.copy(
                showAddSheet = false,
                showImportPkSheet = false,
                importInput = "",
                accountName = "",
                error = null,
            )
    }

    /**
     * Each edit clears error, so the message from a failed create or import disappears as soon as
     * the user types.
     */
    fun setName(v: String) {
        state.value = state.value.copy(accountName = v, error = null)
    }

    /**
     * Derives the next HD account from the stored mnemonic, saves it and makes it active.
     * runCatching turns any thrown exception, including the missing-mnemonic one, into the error
     * shown on the add sheet.
     */
    private suspend fun createHdAccount() {
        state.value = state.value.copy(isLoading = true, error = null)

        withContext(Dispatchers.IO) {
            runCatching {
                val name = state.value.accountName
                val entry = walletManager.authRepository.keyEntry
                // The mnemonic comes from the unlocked key entry first and from the hd_mnemonic
                // preference second. If neither has one, the exception message becomes the error.
                val mnemonic = entry?.hdInfo?.mnemonic
                    ?: walletManager.storage.prefs.getString("hd_mnemonic", null)
                    ?: throw Exception("No HD wallet. Set up a wallet first.")

                val isUnlocked = walletManager.authRepository.lockState.value == LockState.UNLOCKED
                // The index source follows the lock state: unlocked reads hdInfo.nextIndex and
                // locked reads the hd_next_index preference, both defaulting to 0.
                val index = if (isUnlocked) {
                    walletManager.authRepository.keyEntry?.hdInfo?.nextIndex ?: 0
                } else {
                    walletManager.storage.prefs.getInt("hd_next_index", 0)
                }

                val seed = MnemonicUtils.generateSeed(mnemonic, "")
                val masterKey = Bip32ECKeyPair.generateKeyPair(seed)
                // BIP-44 path m/44'/60'/0'/0/index
                val credentials = Credentials.create(Bip32ECKeyPair.deriveKeyPair(
                    masterKey,
                    intArrayOf(0x8000002C.toInt(), 0x8000003C.toInt(), 0x80000000.toInt(), 0, index),
                ))

                // Zeroes the seed bytes once the key pair has been derived from them.
                seed.fill(0)

                // A blank name becomes "Account N", where N is the stored count plus one; with 2
                // stored accounts the name is "Account 3".
                val finalName = name.ifBlank { "Account ${walletManager.storage.getAccounts().size + 1}" }
                val account = StoredAccount(credentials.address, finalName, AccountType.HD, index)
                // BigInteger.toString(16) drops leading zeros, so a key whose hex has 63 digits
                // gets one leading 0 and is always 64 characters long.
                val privateKeyHex = credentials.ecKeyPair.privateKey.toString(16).padStart(64, '0')

                walletManager.storage.addAccount(account, "")
                // The next index is written as index + 1, to the key entry or to the preference,
                // so after deriving index 0 the next create uses index 1.
                if (walletManager.authRepository.lockState.value == LockState.UNLOCKED) {
                    walletManager.authRepository.storeKeyEntry(credentials.address, privateKeyHex, index + 1)
                } else {
                    walletManager.storage.addAccount(account, privateKeyHex)
                    walletManager.storage.prefs.edit { putInt("hd_next_index", index + 1) }
                }

                // The value produced on this path is the runCatching result that onSuccess
                // receives below.
                val newAccount = AccountManager.toWalletAccount(account)
                walletManager.storage.setActiveAddress(newAccount.address)
                walletManager.loadSelectedAccount()
                newAccount
            }
        }.onSuccess { account ->
            state.value =
                state.value.copy(
                    accounts = walletManager.getWalletAccounts(),
                    activeAddress = account.address,
                    showAddSheet = false,
                    accountName = "",
                    isLoading = false,
                )
        }.onFailure {
            // The add sheet stays open and the name stays as typed, so the user can retry.
            state.value = state.value.copy(
                error = it.message,
                isLoading = false,
            )
        }
    }

    /**
     * The parameter shadows the field, so this.state is the flow and state is the snapshot that
     * importKey already checked for a blank input.
     */
    private suspend fun importPrivateKey(state: AccountsState) {
        this.state.value = state.copy(isLoading = true)

        val result = withContext(Dispatchers.IO) {
            // Surrounding whitespace is trimmed from the key, but the name is passed exactly as
            // entered.
            walletManager.importPrivateKey(state.importInput.trim(), state.accountName)
        }

        // This runs after withContext returns, so it is back on viewModelScope's dispatcher rather
        // than on IO.
        result.onSuccess { account ->
            walletManager.storage.setActiveAddress(account.address)
            walletManager.loadSelectedAccount()
            this.state.value = this.state.value.copy(
                accounts = walletManager.getWalletAccounts(),
                activeAddress = account.address,
                showImportPkSheet = false,
                importInput = "",
                accountName = "",
                isLoading = false,
            )
        }.onFailure {
            // A failure without a message falls back to "Invalid private key".
            this.state.value =
                this.state.value.copy(
                    error = it.message ?: "Invalid private key",
                    isLoading = false
                )
        }
    }

    /** "Add account" (FocusActionRef kind 5). */
    fun openAddSheet() {
        // Only the sheet flag and the error change; the name and the import input keep their
        // values.
        state.value = state.value.copy(
            showAddSheet = true,
            error = null
        )
    }

    /** "Create New Account" (FocusActionRef kind 6). */
    fun createAccount() {
        // createHdAccount switches to Dispatchers.IO by itself, and launching it in viewModelScope
        // ends the work when the ViewModel is cleared.
        viewModelScope.launch {
            createHdAccount()
        }
    }

    /** "Import with Private Key" (FocusActionRef kind 7). */
    fun openImportSheet() {
        // Resets both inputs, so a name typed in the add sheet is not carried into the import
        // sheet.
        state.value = state.value.copy(
            showAddSheet = false,
            showImportPkSheet = true,
            importInput = "",
            accountName = "",
            error = null
        )
    }

    /** The private key field (MnemonicLoader kind 5). */
    fun setImportInput(text: String) {
        // Unlike setName, this leaves any error in place.
        state.value = state.value.copy(importInput = text)
    }

    /** "Import" (FocusActionRef kind 9). */
    fun importKey() {
        val currentState = state.value as AccountsState
        // isBlank also rejects whitespace only, so "   " sets the "Enter private key" error and
        // launches nothing.
        if (currentState.importInput.isBlank()) {
            state.value = currentState.copy(error = "Enter private key")
        } else {
            viewModelScope.launch {
                importPrivateKey(currentState)
            }
        }
    }

    /** "Save" of the rename sheet: the new name goes to the stored accounts list. */
    fun renameAccount(account: Account, name: String) {
        // Runs on the calling thread without setting isLoading, then reloads the list from
        // walletManager to show the new name.
        walletManager.renameAccount(account.address, name)
        state.value = state.value.copy(accounts = walletManager.getWalletAccounts())
    }
}
