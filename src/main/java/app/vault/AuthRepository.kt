package app.vault

import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import android.security.keystore.KeyProperties
import app.accounts.ui.AesKeyCipher
import app.accounts.ui.ByteUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import wallet.SecureKeyStorage

class AuthRepository(
    private val secureKeyStorage: SecureKeyStorage
) {
    // Current in-memory session: key to encrypt/decrypt the vault
    private var session: KeyEntry? = null

    private val mutableLockState = MutableStateFlow(LockState.LOCKED)
    val lockState = mutableLockState
    /** The lock flow under the names the activity and the lock screen use. */
    val authState get() = mutableLockState
    val authEvents: StateFlow<LockState> get() = mutableLockState

    /** The secure storage, under the names its callers use. */
    val securePrefs get() = secureKeyStorage
    val storage get() = secureKeyStorage
    val store get() = secureKeyStorage
    val prefsHolder get() = secureKeyStorage

    /** The in-memory session, under the names its callers use; null while locked. */
    var keyEntry: KeyEntry?
        get() = session
        set(value) { session = value }
    var sessionKey: KeyEntry?
        get() = session
        set(value) { session = value }

    /** When the unlocked app last went to the background; MainActivity judges the auto-lock by it. */
    var backgroundedAt: Long? = null

    private var expiresAt: Long? = null

    /**
     * Reuses the keystore key under this alias and creates it on the first call. The returned
     * cipher is set up for encryption only.
     */
    fun createCipher(): Cipher {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val secretKey = (keyStore.getKey("zalvador_biometric_key", null) as? SecretKey) ?: run {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            // The key requires user authentication and is invalidated when a new biometric is
            // enrolled.
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    "zalvador_biometric_key",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(true)
                    .build()
            )
            keyGenerator.generateKey()
        }

        return Cipher.getInstance("AES/CBC/PKCS7Padding").apply {
            init(Cipher.ENCRYPT_MODE, secretKey)
        }
    }

    /**
     * Does nothing while locked. Otherwise the whole vault is re-encrypted with the session key
     * under the stored salt; nothing is saved if no vault exists.
     */
    fun addPrivateKey(address: String, privateKey: String, newNextIndex: Int?) {
        session?.let {
            it.vault.privateKeys[address] = privateKey
            if (newNextIndex != null) {
                it.vault.hdNextIndex = newNextIndex
            }
            secureKeyStorage.getVaultParts()?.let { (salt, _) ->
                secureKeyStorage.saveVault(salt, AesKeyCipher.encrypt(ByteUtils.serializeWallet(it.vault), it.key))
            }
        }
    }

    fun storeKey(address: String, privateKey: String, newNextIndex: Int?) = addPrivateKey(address, privateKey, newNextIndex)
    fun storeKeyEntry(address: String, privateKey: String, newNextIndex: Int?) = addPrivateKey(address, privateKey, newNextIndex)

    /**
     * Any failure (no vault, wrong password, unreadable data) returns a failure and leaves the
     * session and lock state unchanged.
     */
    fun unlock(password: String): Result<Unit> {
        return try {
            val (salt, blob) = secureKeyStorage.getVaultParts() ?: throw Exception("No vault found")
            val key = AesKeyCipher.deriveKey(password, salt)
            val decrypted = AesKeyCipher.decrypt(blob, key)
            val vault = ByteUtils.parseWallet(decrypted)

            session = KeyEntry(key, vault)
            mutableLockState.value = LockState.UNLOCKED
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** unlock under the name the lock screen checks the PIN by. */
    fun verifyPin(pin: String): Result<Unit> = unlock(pin)

    /**
     * Checks the password by decrypting only. The session and lock state are never touched.
     */
    fun verifyPassword(password: String): Boolean {
        return try {
            val (salt, blob) = secureKeyStorage.getVaultParts() ?: return false
            val key = AesKeyCipher.deriveKey(password, salt)
            AesKeyCipher.decrypt(blob, key)
            true
        } catch (e: Throwable) {
            false
        }
    }

    /** createCipher under the name the settings' biometric prompt asks for it by. */
    fun getEncryptCipher(): Cipher = createCipher()

    /**
     * Stores [password] encrypted with the prompt's authenticated [cipher] under the keys the
     * lock screen's biometric unlock reads ("biometric_ct", "biometric_iv", "biometric_enabled").
     */
    fun enableBiometric(password: String, cipher: Cipher) {
        val ciphertext = cipher.doFinal(password.toByteArray(Charsets.UTF_8))
        secureKeyStorage.prefs.edit()
            .putString("biometric_ct", Base64.encodeToString(ciphertext, Base64.NO_WRAP))
            .putString("biometric_iv", Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
            .putBoolean("biometric_enabled", true)
            .apply()
    }

    fun isBiometricEnabled(): Boolean = secureKeyStorage.prefs.getBoolean("biometric_enabled", false)
}
