/*
 * Lists the six built-in chains, each with its chain ID, native symbol, RPC endpoint, explorer and
 * CoinGecko id. all and defaultChains are other names for the same list.
 */
package app.chain

/**
 * The built-in chains, used until the fetched chain list is stored. Ethereum comes first.
 */
object ChainRegistry {
    /**
     * Four entries (chain IDs 1, 42161, 10 and 8453) share the symbol ETH and the coinGeckoId
     * "ethereum", so anything keyed by symbol or CoinGecko id alone can't tell them apart; chainId
     * is the only field unique to each entry.
     */
    val chains: List<ChainInfo> = listOf(
        ChainInfo(
            chainId = 1,
            name = "Ethereum",
            symbol = "ETH",
            rpcUrl = "https://ethereum-rpc.publicnode.com",
            explorerUrl = "https://etherscan.io",
            coinGeckoId = "ethereum",
        ),
        ChainInfo(
            chainId = 56,
            name = "BNB Smart Chain",
            symbol = "BNB",
            rpcUrl = "https://bsc-dataseed.bnbchain.org",
            explorerUrl = "https://bscscan.com",
            coinGeckoId = "binancecoin",
        ),
        ChainInfo(
            chainId = 137,
            name = "Polygon",
            symbol = "POL",
            rpcUrl = "https://polygon-rpc.com",
            explorerUrl = "https://polygonscan.com",
            coinGeckoId = "polygon-ecosystem-token",
        ),
        ChainInfo(
            chainId = 42161,
            name = "Arbitrum One",
            symbol = "ETH",
            rpcUrl = "https://arb1.arbitrum.io/rpc",
            explorerUrl = "https://arbiscan.io",
            coinGeckoId = "ethereum",
        ),
        ChainInfo(
            chainId = 10,
            name = "OP Mainnet",
            symbol = "ETH",
            rpcUrl = "https://mainnet.optimism.io",
            explorerUrl = "https://optimistic.etherscan.io",
            coinGeckoId = "ethereum",
        ),
        ChainInfo(
            chainId = 8453,
            name = "Base",
            symbol = "ETH",
            rpcUrl = "https://mainnet.base.org",
            explorerUrl = "https://basescan.org",
            coinGeckoId = "ethereum",
        ),
    )

    /**
     * Returns the same list instance as chains, not a copy.
     */
    val all: List<ChainInfo> get() = chains

    /**
     * Also the same list as chains, so the defaults are every built-in chain.
     */
    val defaultChains: List<ChainInfo> get() = chains
}
