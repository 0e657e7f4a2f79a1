/*
 * Pairs a chain with whether it is currently visible.
 */
package app.network2

import app.chain.ChainInfo

data class NetworkItem(
    val chain: ChainInfo, val isEnabled: Boolean,
)
