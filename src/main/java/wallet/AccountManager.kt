/*
 * Keeps the wallet's accounts and tracks which one is selected. It persists them through
 * SecureKeyStorage and uses AuthRepository for keys held by an unlocked session. Each import
 * derives or parses a key, stores the account entry and its key, and may change the selection. The
 * selection is published through a StateFlow and mirrored in storage as the active address. The
 * constructor loads the selection at once, and renameAccount reloads it so the flow carries the
 * new name. Key lookups try the session first and fall back to the stored preference, and
 * withCredentials turns the selected account's key into Credentials for a caller's block.
 */
package wallet

import app.vault.AuthRepository
import app.vault.LockState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.web3j.crypto.Bip32ECKeyPair
import org.web3j.crypto.Credentials
import org.web3j.crypto.MnemonicUtils

class AccountManager(val storage: SecureKeyStorage, val authRepository: AuthRepository) {

    /**
     * Backing state for the selection; it stays null while no account is stored.
     */
    private val _selectedAccount = MutableStateFlow<WalletAccount?>(null)
    val selectedAccount: StateFlow<WalletAccount?> = _selectedAccount.asStateFlow()

    /** The selected account, under the name the accounts screen reads it by. */
    val getActiveAccount get() = _selectedAccount.value

    /** Stores [name] as the account's name in the accounts list; the selected account shows it too. */
    fun renameAccount(address: String, name: String) {
        storage.saveAccounts(storage.getAccounts().map { if (it.address == address) it.copy(name = name) else it })
        loadSelectedAccount()
    }

    /** The accounts' storage, under the name the activity reads it by. */
    val walletStore get() = storage

    init {
        loadSelectedAccount()
    }

    /**
     * Derives the account at the BIP-44 Ethereum path m/44'/60'/0'/0/0 (hardened where
     * HARDENED_BIT is set) and stores the mnemonic as the wallet's HD phrase. It always selects
     * the new account, and any thrown exception comes back as a failed Result.
     */
    fun importMnemonic(mnemonic: String): Result<WalletAccount> = runCatching {

        val seed = MnemonicUtils.generateSeed(mnemonic, "")
        val master = Bip32ECKeyPair.generateKeyPair(seed)
        val path = intArrayOf(
            44 or Bip32ECKeyPair.HARDENED_BIT,
            60 or Bip32ECKeyPair.HARDENED_BIT,
            Bip32ECKeyPair.HARDENED_BIT,
            0, 0
        )
        val derived = Bip32ECKeyPair.deriveKeyPair(master, path)
        val credentials = Credentials.create(derived)

        storage.prefs.edit().putString("hd_mnemonic", mnemonic).apply()
        // This account takes index 0, so the next HD account starts at 1.
        storage.prefs.edit().putInt("hd_next_index", 1).apply()
        val account = StoredAccount(
            address = credentials.address,
            name = "Account 1",
            type = AccountType.HD,
            hdIndex = 0
        )
        // toString(16) drops leading zeros, so the key is padded to 64 hex digits (32 bytes); for
        // example, a key whose hex form has 62 digits gains two leading zeros.
        storage.addAccount(account, credentials.ecKeyPair.privateKey.toString(16).padStart(64, '0'))
        // Clears the seed bytes once the key has been derived and stored.
        seed.fill(0)
        toWalletAccount(account).also {
            storage.setActiveAddress(it.address)
            _selectedAccount.value = it
        }
    }

    /** The selected account's address, or "" with none. */
    fun getAddress(): String = selectedAccount.value?.address ?: ""

    fun getWalletAccounts(): List<WalletAccount> = storage.getAccounts().map { toWalletAccount(it) }

    fun getPrivateKey(address: String): String? {
        val session = authRepository.keyEntry?.session
        // A key held by the session wins; otherwise the stored preference is returned, which is
        // empty for keys handed to the session.
        return session?.privateKeys?.get(address) ?:
        storage.prefs.getString(SecureKeyStorage.privateKeyPrefKey(address), null)
    }
    /**
     * Accepts hex with or without a 0x prefix; if Credentials.create throws on unusable input,
     * runCatching turns that into a failure.
     */
    fun importPrivateKey(privateKeyHex: String, name: String): Result<WalletAccount> = runCatching {

        val hex = privateKeyHex.removePrefix("0x").trim()
        val credentials = Credentials.create(hex)

        val resolvedName = name.ifBlank {
            // A blank name becomes Imported N, where N is one more than the current count of
            // private-key accounts; with two such accounts, the new one is Imported 3.
            val existing = storage.getAccounts().count { it.type == AccountType.PRIVATE_KEY }
            "Imported ${existing + 1}"
        }
        val account = StoredAccount(
            address = credentials.address,
            name = resolvedName,
            type = AccountType.PRIVATE_KEY,
            hdIndex = -1
        )

        // First saves the entry with an empty key. The branch below then either leaves that empty
        // value and hands the key to the session, or rewrites the entry with the real key, which
        // addAccount replaces by address.
        storage.addAccount(account, "")

        if (authRepository.lockState.value == LockState.UNLOCKED) {
            // Hand the key to the unlocked session
            authRepository.storeKey(credentials.address, hex, null)
        } else {
            // Otherwise keep the key in the secure preferences
            storage.addAccount(account, hex)
        }

        toWalletAccount(account).also {
            // An import takes the selection only when nothing is selected yet.
            if (_selectedAccount.value == null) {
                storage.setActiveAddress(it.address)
                _selectedAccount.value = it
            }
        }
    }

    fun loadSelectedAccount() {
        val accounts = storage.getAccounts()
        // An unset active address reads as "", which is mapped to null so it cannot match an
        // account.
        val activeAddress = storage.getActiveAddress().takeIf { it.isNotEmpty() }
        // If the stored address matches no account, the first account is used; with no accounts,
        // the selection becomes null.
        val selected = accounts.firstOrNull { it.address == activeAddress } ?: accounts.firstOrNull()
        _selectedAccount.value = selected?.let { toWalletAccount(it) }
        // Writes the fallback choice back so storage and the flow agree; nothing is written when
        // there are no accounts.
        if (selected != null && selected.address != activeAddress) {
            storage.setActiveAddress(selected.address)
        }
    }

    /** Runs [block] with the selected account's credentials, or returns null if there is no key. */
    fun <T> withCredentials(block: (Credentials) -> T): T? {
        val address = _selectedAccount.value?.address ?: return null
        val key = getPrivateKey(address)?.takeIf { it.isNotEmpty() } ?: return null
        // An empty stored key, as left for session-held imports, counts as no key.
        val credentials = Credentials.create(key)
        return block(credentials)
    }

    companion object {
        /**
         * Copies each field across unchanged.
         */
        fun toWalletAccount(stored: StoredAccount) = WalletAccount(
            address = stored.address,
            name    = stored.name,
            type    = stored.type,
            hdIndex = stored.hdIndex
        )
    }
}
