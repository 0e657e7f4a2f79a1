/*
 * Persists wallet state in encrypted shared preferences. This covers the account list as one JSON
 * array string, each account's private key under a per-address key, the active address, the HD
 * mnemonic with the next HD index, and the biometric vault's salt, ciphertext and IV. Construction
 * first migrates the single-account legacy layout into the list format, then moves any per-account
 * legacy mnemonic into the shared HD entry. Writes go through apply, so they are visible in memory
 * at once and reach disk in the background. AccountManager also reads and writes prefs directly
 * under the same key names.
 */
package wallet

import android.content.Context
import android.util.Base64
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.vault.BiometricBlob
import org.json.JSONArray
import org.json.JSONObject

class SecureKeyStorage(context: Context) {

    private val masterKey = MasterKey.Builder(context, "_androidx_security_master_key_")
        .apply {
            // The key scheme may only be set while no KeyGenParameterSpec is set
            setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        }
        .build()

    /**
     * Preference names are encrypted deterministically with AES256-SIV so lookups by name still
     * work, while values use AES256-GCM.
     */
    val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context, "zalvador_secure_prefs", masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    init {
        val oldKey = prefs.getString(LEGACY_KEY_PK, null)
        if (oldKey != null) {
            val address = prefs.getString(LEGACY_KEY_ADDR, null)
            // Migrates only when the legacy key and address both exist and no list-format accounts
            // are stored, so once accounts exist it does not run again.
            if (address != null && getAccounts().isEmpty()) {
                val oldMnemonic = prefs.getString(LEGACY_KEY_MNEMONIC, null)

                val accountType = when {
                    // A legacy mnemonic means the single account was derived from it, at HD index
                    // 0.
                    oldMnemonic != null -> AccountType.HD
                    else -> AccountType.PRIVATE_KEY
                }
                val hdIndex = if (accountType == AccountType.HD) 0 else -1

                val migrated = StoredAccount(
                    address = address,
                    name = "Account 1",
                    type = accountType,

                    hdIndex = hdIndex
                )
                saveAccounts(listOf(migrated))
                prefs.edit().putString(privateKeyPrefKey(address), oldKey).apply()
                if (oldMnemonic != null) {
                    prefs.edit().putString("hd_mnemonic", oldMnemonic).apply()
                    prefs.edit().putInt("hd_next_index", 1).apply()
                }
                setActiveAddress(address)

                // The legacy entries are removed only after the new entries have been written.
                prefs.edit()
                    .remove(LEGACY_KEY_PK)
                    .remove(LEGACY_KEY_MNEMONIC)
                    .remove(LEGACY_KEY_ADDR)
                    .apply()
            }
        }
        // Runs on every construction while no HD mnemonic is stored; it returns early when there
        // is no HD account or no legacy mnemonic entry for it.
        if (!prefs.contains("hd_mnemonic")) {
            migrateHdMnemonic()
        }
    }

    fun addAccount(account: StoredAccount, privateKeyHex: String) {
        val accounts = getAccounts().toMutableList()
        // Drops any entry with the same address, ignoring case, so re-adding an account replaces
        // it and moves it to the end of the list.
        accounts.removeAll { it.address.equals(account.address, ignoreCase = true) }
        accounts.add(account)
        saveAccounts(accounts)
        // The key is stored under the address exactly as given, and an empty string is stored as
        // is.
        prefs.edit().putString(privateKeyPrefKey(account.address), privateKeyHex).apply()
    }

    fun getAccounts(): List<StoredAccount> {
        val json = prefs.getString(KEY_ACCOUNTS, null) ?: return emptyList()
        return try {
            val arr = JSONArray(json)
            (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                // "MNEMONIC" entries are read as HD accounts
                val rawType = obj.getString("type")
                val type = if (rawType == "MNEMONIC") AccountType.HD else AccountType.valueOf(rawType)
                // A missing hdIndex reads as -1, the value that private-key accounts use.
                StoredAccount(
                    address = obj.getString("address"),
                    name    = obj.getString("name"),
                    type    = type,
                    hdIndex = obj.optInt("hdIndex", -1)
                )
            }
        } catch (_: Exception) {
            // Any parse error, including an unknown type name that valueOf rejects, makes the
            // whole list read as empty.
            emptyList()
        }
    }

    /** The stored accounts, under the name the activity asks for them by. */
    fun loadWallets() = getAccounts()

    fun saveAccounts(accounts: List<StoredAccount>) {
        val arr = JSONArray().apply {
            accounts.forEach { acct ->
                put(JSONObject().apply {
                    put("address", acct.address)
                    put("name",    acct.name)
                    // Writes the enum name so that getAccounts can read it back with valueOf.
                    put("type",    acct.type.name)
                    put("hdIndex", acct.hdIndex)
                })
            }
        }
        prefs.edit().putString(KEY_ACCOUNTS, arr.toString()).apply()
    }

    /**
     * Returns "" rather than null when no address is set.
     */
    fun getActiveAddress(): String = prefs.getString(KEY_ACTIVE_ADDRESS, null) ?: ""

    fun setActiveAddress(address: String?) {
        // Passing null removes the stored address, per the SharedPreferences editor contract.
        prefs.edit().putString(KEY_ACTIVE_ADDRESS, address).apply()
    }

    // ── Vault (biometric) ─────────────────────────────────────────────────────

    fun saveVault(salt: ByteArray, blob: BiometricBlob) {
        // The salt is Base64 without line breaks, matching the decode in getVaultParts; ciphertext
        // and IV are stored as the strings given.
        prefs.edit()
            .putString(KEY_VAULT_SALT, Base64.encodeToString(salt, Base64.NO_WRAP))
            .putString(KEY_VAULT_CT, blob.ciphertext)
            .putString(KEY_VAULT_IV, blob.iv)
            .apply()
    }

    /** Returns (salt, blob) or null if no vault exists yet. */
    fun getVaultParts(): Pair<ByteArray, BiometricBlob>? {
        // If any of the three parts is missing, there is no vault.
        val saltB64 = prefs.getString(KEY_VAULT_SALT, null) ?: return null
        val ct      = prefs.getString(KEY_VAULT_CT,   null) ?: return null
        val iv      = prefs.getString(KEY_VAULT_IV,   null) ?: return null
        val salt    = Base64.decode(saltB64, Base64.NO_WRAP)
        return salt to BiometricBlob(ciphertext = ct, iv = iv)
    }

    private fun migrateHdMnemonic() {
        val accounts = getAccounts()
        // Uses the first HD account's legacy mnemonic_ entry as the shared mnemonic.
        val hdAccount = accounts.firstOrNull { it.type == AccountType.HD } ?: return

        val mnemonic = prefs.getString("${LEGACY_MNEMONIC_PREFIX}${hdAccount.address}", null) ?: return

        prefs.edit().putString("hd_mnemonic", mnemonic).apply()

        // The next index is one past the highest HD index, with negatives read as 0; indices 0 and
        // 2 give 3, and a lone -1 gives 1.
        val maxIndex = accounts.filter { it.type == AccountType.HD }.maxOfOrNull { it.hdIndex }
            ?.takeIf { it >= 0 } ?: 0
        prefs.edit().putInt("hd_next_index", maxIndex + 1).apply()
        // Clean up old mnemonic_* entries
        val editor = prefs.edit()
        // Removes the legacy entry for every account, not only the one that was copied.
        accounts.forEach { acct -> editor.remove("${LEGACY_MNEMONIC_PREFIX}${acct.address}") }
        editor.apply()
    }

    // ── Clearing ──────────────────────────────────────────────────────────────
    fun clearHdWallet() {
        // Removes the mnemonic, the next index and every stored account's key, including
        // private-key imports, but keeps the account list and the active address.
        val editor = prefs.edit().remove("hd_mnemonic").remove("hd_next_index")
        getAccounts().forEach { acct ->
            editor.remove(privateKeyPrefKey(acct.address))
        }
        editor.apply()
    }

    companion object {
        // ── v2 keys ───────────────────────────────────────────────────────────
        private const val KEY_ACCOUNTS        = "accounts_v2"
        private const val KEY_ACTIVE_ADDRESS  = "active_address"
        /**
         * Builds the per-address key name that both this class and AccountManager use.
         */
        @JvmStatic
        fun privateKeyPrefKey(address: String) = "pk_$address"
        private const val KEY_VAULT_SALT      = "vault_salt"
        private const val KEY_VAULT_CT        = "vault_ciphertext"
        private const val KEY_VAULT_IV        = "vault_iv"

        // ── v1 legacy keys (kept for one-time migration) ──────────────────────
        private const val LEGACY_KEY_PK       = "private_key"
        private const val LEGACY_KEY_MNEMONIC = "mnemonic"
        private const val LEGACY_KEY_ADDR     = "address"
        private const val LEGACY_MNEMONIC_PREFIX = "mnemonic_"
    }
}
