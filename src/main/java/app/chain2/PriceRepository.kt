package app.chain2

import okhttp3.OkHttpClient
import app.db.statements.CryptoObjectWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Repository for fetching cryptocurrency exchange rates from CoinGecko.
 */
class PriceRepository(private val okHttpClient: OkHttpClient) {

    private val cache = mutableMapOf<String, CachedPrice>()
    private val cacheTtlMillis = 60_000L

    /**
     * Fetches the USD price and 24h price change for a given CoinGecko token ID.
     *
     * @param coingeckoId The CoinGecko API token ID.
     * @return A [Result] wrapping [ExchangeRate] on success, or an exception on failure.
     */
    suspend fun fetchPrice(coingeckoId: String): Result<ExchangeRate> {
        val cached = cache[coingeckoId]
        // An entry counts as fresh while younger than 60,000 ms; at exactly 60 s it is refetched
        // rather than served.
        if (cached != null && System.currentTimeMillis() - cached.fetchedAt < cacheTtlMillis) {
            return Result.success(cached.data)
        }
        return try {
            val url = "https://api.coingecko.com/api/v3/simple/price?ids=$coingeckoId&vs_currencies=usd&include_24hr_change=true"
            val request = CryptoObjectWrapper(5).url(url).build()
            val response = withContext(Dispatchers.IO) {
                // The blocking execute runs on the IO dispatcher, and use closes the response even
                // when the body is absent.
                okHttpClient.newCall(request).execute().use { it.body?.string() }
            }
            if (response == null) throw Exception("Empty response")
            val json = org.json.JSONObject(response)
            // getJSONObject throws when the ID is missing from the reply, so an unknown ID ends as
            // a failure result and is never cached.
            val coinData = json.getJSONObject(coingeckoId)
            val rate = ExchangeRate(
                usd = coinData.getDouble("usd"),
                change24h = coinData.optDouble("usd_24h_change", 0.0)
            )
            cache[coingeckoId] = CachedPrice(rate, System.currentTimeMillis())
            Result.success(rate)
        } catch (e: Throwable) {
            // Catching Throwable turns every error, including cancellation, into a failure result.
            Result.failure(e)
        }
    }
}
