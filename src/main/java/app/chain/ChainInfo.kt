package app.chain

/**
 * decimals defaults to 18. rpcUrls holds only the fallbacks and never includes rpcUrl.
 */
data class ChainInfo(
    val chainId: Long,
    val name: String,
    val symbol: String,
    val rpcUrl: String,
    val rpcUrls: List<String> = emptyList(),
    val explorerUrl: String,
    val coinGeckoId: String,
    val decimals: Int = 18,
    val logoUri: String = "",
    val isCustom: Boolean = false,
    val isTestnet: Boolean = false,
    val tokenListFile: String? = null,
) {
    /** The chain id and logo under the names the home code reads them by. */
    val id get() = chainId
    val iconUrl get() = logoUri
}
