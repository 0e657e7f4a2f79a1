package app.chain2

/** A coin's USD price and its change over 24 hours in percent, as CoinGecko's simple/price gives them. */
data class ExchangeRate(val usd: Double, val change24h: Double) {
    /**
     * priceUsd is another name for usd, with the same value.
     */
    val priceUsd get() = usd
}
