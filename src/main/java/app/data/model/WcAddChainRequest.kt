/*
 * Pairs a session request with the details of the chain it asks the wallet to add.
 */
package app.data.model

import app.wallet.WcSessionRequest

data class WcAddChainRequest(
    val sessionRequest: WcSessionRequest,
    val chainId: Long,
    val chainName: String,
    val symbol: String,
    val decimals: Int,
    val rpcUrl: String,
    val explorerUrl: String,
)
