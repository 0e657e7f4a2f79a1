package app.vault

/**
 * Vault contents held in memory. AuthRepository changes hdNextIndex and privateKeys in place.
 */
data class EncryptedKeyMap(
    val hdMnemonic: String?,
    var hdNextIndex: Int,
    val privateKeys: MutableMap<String, String>
) {
    override fun toString(): String =
        "DecryptedVault(hdMnemonic=$hdMnemonic, hdNextIndex=$hdNextIndex, privateKeys=$privateKeys)"
}
