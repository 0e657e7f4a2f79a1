/*
 * Lists the network's name, chain ID, symbol and RPC URL as labelled rows in the caller's column.
 * The explorer row appears only when its URL is not empty.
 */
package app.data.model

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import app.ui.LabeledValue

@Composable
fun ColumnScope.NetworkInfoCardContent(network: FetchedChainInfo, chainId: Long) {
    LabeledValue("Network", network.name)
    LabeledValue("Chain ID", chainId.toString())
    LabeledValue("Symbol", network.symbol)
    LabeledValue("RPC", network.rpcUrl)
    if (network.explorerUrl.isNotEmpty()) {
        LabeledValue("Explorer", network.explorerUrl)
    }
}
