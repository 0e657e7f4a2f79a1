/*
 * Room row describing one chain keyed by chainId alone; tokenListFile is the only column allowed
 * to be null.
 */
package app.wallet.entity

import androidx.room.Entity

@Entity(tableName = "chains", primaryKeys = ["chainId"])
data class ChainEntity(
    val chainId: Long,
    val name: String,
    val symbol: String,
    val rpcUrl: String,
    val rpcUrlsFallback: String,
    val explorerUrl: String,
    val coinGeckoId: String,
    val decimals: Int,
    val color: String,
    val logoUri: String,
    val fetchedAt: Long,
    val tokenListFile: String?
)
