package app.accounts.ui

import android.util.Base64
import app.vault.BiometricBlob
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the vault under a key derived from the user's PIN: PBKDF2-HMAC-SHA256 over the stored
 * salt gives an AES-256 key, and AES-GCM with a fresh 12-byte IV seals the text. Ciphertext and IV
 * are kept as Base64 strings.
 */
object AesKeyCipher {
    /**
     * The iteration count is part of the key derivation. Changing it gives a different key for the
     * same PIN and salt, and existing blobs would no longer decrypt.
     */
    private const val ITERATIONS = 100_000

    fun deriveKey(password: String, salt: ByteArray): SecretKeySpec {
        // 256 is the key length in bits, which gives a 32-byte AES-256 key.
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)
        try {
            val bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
            return SecretKeySpec(bytes, "AES")
        } finally {
            // The spec's copy of the password is cleared even when derivation throws.
            spec.clearPassword()
        }
    }

    fun encrypt(plaintext: String, key: SecretKeySpec): BiometricBlob {
        // A new random IV is made for every encryption, because GCM must never reuse an IV with
        // the same key.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // 128 is the tag length in bits, so the ciphertext is 16 bytes longer than the UTF-8
        // plaintext.
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
        // NO_WRAP leaves out line breaks, and decrypt decodes with the same flag.
        return BiometricBlob(Base64.encodeToString(ciphertext, Base64.NO_WRAP), Base64.encodeToString(iv, Base64.NO_WRAP))
    }

    /** Throws when the key is wrong or the blob was altered: GCM checks its tag. */
    fun decrypt(blob: BiometricBlob, key: SecretKeySpec): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, Base64.decode(blob.iv, Base64.NO_WRAP)))
        return String(cipher.doFinal(Base64.decode(blob.ciphertext, Base64.NO_WRAP)), Charsets.UTF_8)
    }
}
