package app.chain2

/**
 * Cache entry for a fetched price.
 *
 * @property data The exchange rate data.
 * @property fetchedAt The timestamp when the data was fetched.
 */
data class CachedPrice(val data: ExchangeRate, val fetchedAt: Long)
