package app.chain2

/**
 * Basic ERC-20 token metadata.
 *
 * @property name Token name.
 * @property symbol Token symbol (e.g., USDC).
 * @property decimals Token decimal places.
 */
data class Erc20Metadata(val name: String, val symbol: String, val decimals: Int)
