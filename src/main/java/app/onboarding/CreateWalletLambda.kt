/*
 * Builds an encrypted vault from the stored HD mnemonic, the next index and each account's private
 * key, locked with a key derived from the six-digit PIN and a random 32-byte salt. After saving,
 * it clears the plain HD wallet, keeps the key and map in the repository as unlocked, and reports
 * success. Any failure resets both PIN fields and returns to the ENTER step with the error
 * message.
 */
package app.onboarding

import vault.EncryptedKeyMap
import vault.KeyEntry
import vault.LockState
import app.accounts.ui.AesKeyCipher
import app.accounts.ui.ByteUtils
import kotlinx.coroutines.flow.update
import wallet.SecureKeyStorage
import java.security.SecureRandom

suspend fun createWallet(viewModel: SetupViewModel) {
    val authRepository = viewModel.authRepository
    val mutableState = viewModel.mutableState
    val pin = mutableState.value.pin
    val storage = authRepository.storage
    runCatching {
        require(pin.length == 6) { "PIN must be 6 digits" }
        val prefs = storage.prefs
        val mnemonic = prefs.getString("hd_mnemonic", null)
        val index = prefs.getInt("hd_next_index", 0)
        // Collect the stored private keys of all accounts, skipping accounts without one
        val keys = storage.getAccounts().associate { address ->
            address.address to (prefs.getString(SecureKeyStorage.privateKeyPrefKey(address.address), null) ?: "")
        }.filterValues { it.isNotEmpty() }.toMutableMap()
        val keyMap = EncryptedKeyMap(mnemonic, index, keys)
        val salt = ByteArray(32).also { SecureRandom().nextBytes(it) }
        // Encrypt the wallet secrets with a key derived from the PIN and a fresh salt
        val key = AesKeyCipher.deriveKey(pin, salt)
        storage.saveVault(salt, AesKeyCipher.encrypt(ByteUtils.serializeWallet(keyMap), key))
        // This runs only after the vault is saved, so a failed save leaves the plain data in
        // place.
        storage.clearHdWallet()
        authRepository.keyEntry = KeyEntry(key, keyMap)
        authRepository.lockState.value = LockState.UNLOCKED
    }.onSuccess {
        mutableState.update { it.copy(isLoading = false, success = true) }
    }.onFailure { error ->
        mutableState.update { it.copy(isLoading = false, error = error.message, pin = "", confirmPin = "", step = SetPasswordStep.ENTER) }
    }
}
