package app.vault

import javax.crypto.spec.SecretKeySpec

/**
 * Session pair: the derived key and the vault it decrypted.
 */
data class KeyEntry(
    val key: SecretKeySpec,
    val vault: EncryptedKeyMap
) {
    override fun toString(): String = "Session(key=$key, vault=$vault)"
}
