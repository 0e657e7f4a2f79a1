/*
 * Room row caching token metadata, keyed by chainId plus address, so each contract address holds
 * one row per chain.
 */
package app.wallet.entity

import androidx.room.Entity

@Entity(tableName = "cached_tokens", primaryKeys = ["chainId", "address"])
data class CachedTokenEntity(
    val decimals: Int,
    val chainId: Long,
    val fetchedAt: Long,
    val address: String,
    val name: String,
    val symbol: String,
    val logoUri: String
) {
    // Hashing and printing follow the stored field order, not the constructor's parameter order.
    override fun hashCode(): Int {
        // All seven fields feed the hash, as they do the generated equals, so equal rows hash
        // alike; for chainId 1 the seed is 1, since Long.hashCode folds the high word into the low
        // one.
        var result = chainId.hashCode()
        result = result * 31 + address.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + symbol.hashCode()
        result = result * 31 + decimals.hashCode()
        result = result * 31 + logoUri.hashCode()
        result = result * 31 + fetchedAt.hashCode()
        return result
    }

    override fun toString(): String =
        "CachedTokenEntity(chainId=$chainId, address=$address, name=$name, symbol=$symbol, decimals=$decimals, logoUri=$logoUri, fetchedAt=$fetchedAt)"
}
