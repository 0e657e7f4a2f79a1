package app.vault

/**
 * Vault contents held in memory. AuthRepository changes hdNextIndex and privateKeys in place.
 */
data class EncryptedKeyMap(
    val hdMnemonic: String?,
    var hdNextIndex: Int,
    val privateKeys: MutableMap<String, String>
) {
    /** The phrase and next index under the names the accounts screen reads them by. */
    val mnemonic get() = hdMnemonic
    val nextIndex get() = hdNextIndex

    override fun toString(): String =
        "DecryptedVault(hdMnemonic=$hdMnemonic, hdNextIndex=$hdNextIndex, privateKeys=$privateKeys)"
}
