package app.vault

/**
 * Vault contents held in memory. AuthRepository changes hdNextIndex and privateKeys in place.
 */
data class EncryptedKeyMap(
    val hdMnemonic: String?,
    var hdNextIndex: Int,
    val privateKeys: MutableMap<String, String>
) {
    /** The phrase, under the name the recovery screen reads it by. */
    val mnemonic get() = hdMnemonic

    override fun toString(): String =
        "DecryptedVault(hdMnemonic=$hdMnemonic, hdNextIndex=$hdNextIndex, privateKeys=$privateKeys)"
}
