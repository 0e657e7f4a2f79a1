package app.chain2

import okhttp3.OkHttpClient
import app.chain.ChainInfo
import app.db.statements.CachedTokenDao
import app.db.statements.CryptoObjectWrapper
import app.db.statements.TokenDao
import app.wallet.entity.CachedTokenEntity
import app.wallet.entity.UserTokenEntity
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/**
 * Token list repository — fetches, caches, and persists token lists.
 *
 * Responsibilities:
 * - Fetch JSON from GitHub raw content
 * - Parse into [CachedTokenEntity] list
 * - Store in Room (chain-scoped delete + insert)
 * - Check staleness before re-fetching (24h window)
 * - Expose user tokens as a Flow
 */
class TokenRepository(
    private val okHttpClient: OkHttpClient,
    val cachedTokenDao: CachedTokenDao,
    val userTokenDao: TokenDao,
) {
    /**
     * Fetch a token list from the given URL, parse it, and persist to database.
     * Failures are swallowed.
     */
    suspend fun fetchTokenList(chain: ChainInfo, url: String) {
        try {
            val request = CryptoObjectWrapper(5)
                .url(url)
                .header("Cache-Control", "no-cache")
                .build()

            // A missing body returns quietly, leaving the existing cached rows untouched.
            val responseBody = okHttpClient.newCall(request).execute().use { it.body?.string() }
                ?: return

            val json = JSONObject(responseBody)
            val tokensArray = json.getJSONArray("tokens")

            val now = System.currentTimeMillis()
            val entities = mutableListOf<CachedTokenEntity>()

            for (i in 0 until tokensArray.length()) {
                val obj = tokensArray.getJSONObject(i)
                val address = obj.optString("address")
                // Entries without an address are skipped; a missing decimals value falls back to
                // 18.
                if (address.isEmpty()) continue

                entities.add(
                    CachedTokenEntity(
                        chainId = chain.chainId,
                        address = address,
                        name = obj.optString("name"),
                        symbol = obj.optString("symbol"),
                        decimals = obj.optInt("decimals", 18),
                        logoUri = obj.optString("logoURI"),
                        fetchedAt = now,
                    )
                )
            }

            // Replace this chain's cached tokens with the fetched ones
            cachedTokenDao.deleteByChain(chain.chainId)
            // Delete runs before insert without a shown transaction, so a failure between them can
            // leave this chain with no cached tokens; an empty "tokens" array also clears the
            // chain.
            cachedTokenDao.insertAll(entities)
        } catch (_: Exception) {
            // Silent fallback
        }
    }

    /**
     * Observe all user-customized tokens as a Flow (reactive via Room).
     */
    fun observeUserTokens(): Flow<List<UserTokenEntity>> =
        userTokenDao.getObserveAll()

    /** The chain's cached tokens whose name or symbol contains [query]. */
    suspend fun searchCachedTokens(chainId: Long, query: String) = cachedTokenDao.search(chainId, query)

    /** The user's tokens under the name the home list rebuild observes. */
    fun getFlow() = observeUserTokens()

    /**
     * Check cache staleness and fetch fresh data if needed.
     * Staleness window: 24 hours.
     */
    suspend fun refreshIfStale(chain: ChainInfo) {
        val tokenListFile = chain.tokenListFile
        // Chains without a token list file are never fetched.
        if (tokenListFile.isNullOrBlank()) return

        val githubRaw =
            "https://raw.githubusercontent.com/example-org/example-repo/main/assets/$tokenListFile"

        val lastFetch = cachedTokenDao.getLastFetchTime(chain.chainId)
        // A null last fetch time means nothing is cached for this chain; otherwise data older than
        // 86,400,000 ms (24 hours) is stale.
        val isStale = lastFetch == null || (System.currentTimeMillis() - lastFetch) > 24 * 60 * 60 * 1000
        if (isStale) {
            // Any fetch failure is swallowed, so the cache stays stale and the next call retries.
            fetchTokenList(chain, githubRaw)
        }
    }
}
