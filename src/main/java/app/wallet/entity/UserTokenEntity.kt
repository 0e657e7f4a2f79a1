package app.wallet.entity

/**
 * Equality includes isVisible and addedAt.
 */
data class UserTokenEntity(
    val chainId: Long,
    val address: String,
    val name: String,
    val symbol: String,
    val decimals: Int,
    val logoUri: String,
    val isVisible: Boolean,
    val addedAt: Long
)
