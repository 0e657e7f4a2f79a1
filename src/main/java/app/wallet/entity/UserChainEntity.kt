/*
 * Room row for a chain the user added, keyed by chainId, so adding the same chainId again targets
 * the same row.
 */
package app.wallet.entity

import androidx.room.Entity

@Entity(tableName = "user_chains", primaryKeys = ["chainId"])
data class UserChainEntity(
    val decimals: Int,
    val chainId: Long,
    val addedAt: Long,
    val name: String,
    val symbol: String,
    val rpcUrl: String,
    val explorerUrl: String
) {
    /**
     * Stamps addedAt with the current wall-clock time in epoch milliseconds, so callers need not
     * supply it.
     */
    constructor(decimals: Int, chainId: Long, name: String, symbol: String, rpcUrl: String, explorerUrl: String) :
        this(decimals, chainId, System.currentTimeMillis(), name, symbol, rpcUrl, explorerUrl)

    // Hashing and printing follow the stored field order, not the constructor's parameter order.
    override fun hashCode(): Int {
        // Every field is hashed, addedAt included, so two rows for the same chain added at
        // different times are neither equal nor guaranteed to share a hash.
        var result = chainId.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + symbol.hashCode()
        result = result * 31 + rpcUrl.hashCode()
        result = result * 31 + explorerUrl.hashCode()
        result = result * 31 + decimals.hashCode()
        result = result * 31 + addedAt.hashCode()
        return result
    }

    override fun toString(): String =
        "UserChainEntity(chainId=$chainId, name=$name, symbol=$symbol, rpcUrl=$rpcUrl, explorerUrl=$explorerUrl, decimals=$decimals, addedAt=$addedAt)"
}
