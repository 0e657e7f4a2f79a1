package app.vault

import javax.crypto.spec.SecretKeySpec

/**
 * Session pair: the derived key and the vault it decrypted.
 */
data class KeyEntry(
    val key: SecretKeySpec,
    val vault: EncryptedKeyMap
) {
    /** The decrypted vault, under the name the account code reads it by. */
    val session get() = vault
    val hdInfo get() = vault

    override fun toString(): String = "Session(key=$key, vault=$vault)"
}
