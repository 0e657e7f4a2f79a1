package app.chain2

import org.web3j.protocol.Web3j

/**
 * Cached Web3j client with its RPC URL.
 *
 * @property url The RPC URL of the client.
 * @property client The web3j client instance.
 */
data class CachedWeb3j(val url: String, val client: Web3j)
