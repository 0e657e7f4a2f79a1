/*
 * Holds a chain's name, native currency symbol and decimals, RPC and explorer URLs.
 */
package app.data.model

data class FetchedChainInfo(
    val name: String,
    val symbol: String,
    val decimals: Int,
    val rpcUrl: String,
    val explorerUrl: String,
)
