/*
 * Room row for a submitted transaction keyed by its hash. It stores the chain's name, symbol,
 * explorer, RPC and CoinGecko id in the row itself, and keeps amount and fee as strings.
 */
package app.wallet.entity

import androidx.room.Entity

@Entity(tableName = "transactions", primaryKeys = ["hash"])
data class TxEntity(
    val hash: String,
    val chainId: Long,
    val chainName: String,
    val chainSymbol: String,
    val chainExplorerUrl: String,
    val chainRpcUrl: String,
    val chainCoinGeckoId: String,
    val fromAddress: String,
    val toAddress: String,
    val amount: String,
    val symbol: String,
    val fee: String,
    val submittedAt: Long,
    val status: String,
    val dismissed: Boolean,
    val isContractCall: Boolean
)
