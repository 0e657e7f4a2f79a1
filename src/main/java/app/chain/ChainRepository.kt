/*
 * Keeps the chain list the app observes, built from a table of chains fetched over HTTP and a
 * table of chains the user added. Both tables are watched as flows that re-query whenever their
 * table changes. Writes through addUserChain, deleteUserChain or fetchChains therefore reach
 * collectors of mergedChains and userChainsFlow without further calls. refreshIfStale uses the
 * stored fetch times and token list files to decide whether fetchChains must replace the fetched
 * table.
 */
package app.chain

import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import app.accounts.ui.ClearTxCallable
import app.accounts.ui.runInTransaction
import app.accounts.ui.runQuery
import app.db.statements.ChainDao
import app.db.statements.ChainQueryCallable
import app.db.statements.DeleteByChainCallable
import app.db.statements.HttpRequestBuilder
import app.db.statements.UserChainDao
import app.wallet.entity.ChainEntity
import app.wallet.entity.UserChainEntity
import com.zalvador.wallet.core.db.AppDatabase
import dao.DaoActionCallable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient
import org.json.JSONObject
import room.TableObserverFlow

/**
 * The database that each flow and transaction runs against is taken from the matching DAO's
 * database and cast to AppDatabase.
 */
class ChainRepository(
    private val okHttpClient: OkHttpClient,
    private val chainDao: ChainDao,
    private val userChainDao: UserChainDao,
) {

    /**
     * Emits again when either table changes, pairing the latest rows of both, and only after each
     * table has been read once. When the fetched table is empty, the built-in ChainRegistry list
     * stands in for it.
     */
    val mergedChains: Flow<List<ChainInfo>> = combine(
        flow<List<ChainEntity>>(
            TableObserverFlow(
                chainDao.database as AppDatabase,
                arrayOf("chains"),
                ChainQueryCallable(
                    chainDao,
                    RoomSQLiteQuery.acquire("SELECT * FROM chains ORDER BY chainId ASC", 0),
                    0,
                ),
                null,
            )
        ),
        flow<List<UserChainEntity>>(
            TableObserverFlow(
                userChainDao.database as AppDatabase,
                arrayOf("user_chains"),
                DaoActionCallable(
                    6,
                    userChainDao,
                    RoomSQLiteQuery.acquire("SELECT * FROM user_chains ORDER BY addedAt ASC", 0),
                ),
                null,
            )
        ),
    ) { chains, userChains ->
        val merged =
            if (chains.isEmpty()) ChainRegistry.chains
            else chains.map { e ->
                val hardcoded = ChainRegistry.chains.find { it.chainId == e.chainId }
                // Stored fields win over the registry, except that an empty logoUri or a null
                // tokenListFile falls back to the registry entry with the same chainId.
                // rpcUrlsFallback is split on "|" with blanks dropped, so "a|b|" gives ["a", "b"].
                ChainInfo(
                    chainId = e.chainId,
                    name = e.name,
                    symbol = e.symbol,
                    rpcUrl = e.rpcUrl,
                    rpcUrls = e.rpcUrlsFallback.split("|").filter { it.isNotBlank() },
                    explorerUrl = e.explorerUrl,
                    coinGeckoId = e.coinGeckoId,
                    decimals = e.decimals,
                    logoUri = e.logoUri.ifEmpty { hardcoded?.logoUri ?: "" },
                    tokenListFile = e.tokenListFile ?: hardcoded?.tokenListFile,
                )
            }
        // User chains keep their addedAt order and come after all fetched or registry chains. A
        // user chain with chainId 1 therefore drops the fetched chainId 1 and appears at the end
        // of the list instead.
        val userInfos = userChains.map { it.toChainInfo() }
        // User-added chains replace fetched ones with the same chainId
        merged.filter { c -> userInfos.none { it.chainId == c.chainId } } + userInfos
    }

    /**
     * Lists only user-added chains, with no merge and no registry fallback, re-queried whenever
     * user_chains changes.
     */
    val userChainsFlow: Flow<List<ChainInfo>> =
        flow<List<UserChainEntity>>(
            TableObserverFlow(
                userChainDao.database as AppDatabase,
                arrayOf("user_chains"),
                DaoActionCallable(
                    6,
                    userChainDao,
                    RoomSQLiteQuery.acquire("SELECT * FROM user_chains ORDER BY addedAt ASC", 0),
                ),
                null,
            )
        ).map { list -> list.map { it.toChainInfo() } }

    /**
     * User rows carry no fallback RPC list, logo, CoinGecko id or token list file, so those stay
     * empty or default, and isCustom marks the result.
     */
    private fun UserChainEntity.toChainInfo() = ChainInfo(
        chainId = chainId,
        name = name,
        symbol = symbol,
        rpcUrl = rpcUrl,
        explorerUrl = explorerUrl,
        coinGeckoId = "",
        decimals = decimals,
        logoUri = "",
        isCustom = true,
    )

    /** The merged chain list under the name the home code observes. */
    val chains get() = mergedChains

    /** Makes sure the chain registry is loaded: fetched again when stale. */
    suspend fun ensureAllChainsLoaded() = refreshIfStale()

    /**
     * Runs inside a transaction, so once it commits, observers of user_chains see the new row and
     * both flows emit again.
     */
    suspend fun addUserChain(chain: UserChainEntity) {
        runInTransaction(userChainDao.database as AppDatabase, DaoActionCallable(5, userChainDao, chain))
    }

    /** Removes a chain the user added (DELETE FROM user_chains WHERE chainId = ?). */
    suspend fun deleteUserChain(chainId: Long) {
        runInTransaction(userChainDao.database as AppDatabase, DeleteByChainCallable(1, chainId, userChainDao))
    }

    /**
     * Downloads JSON holding a "chains" array and replaces the chains table with it. Every row
     * gets the same fetchedAt, the time parsing began.
     */
    suspend fun fetchChains() {
        try {
            val request = HttpRequestBuilder(5)
                .url(CHAINS_URL)
                .build()

            // A response with no body returns before the table is touched.
            val body = okHttpClient.newCall(request).execute().use { it.body?.string() } ?: return
            val array = JSONObject(body).getJSONArray("chains")
            val now = System.currentTimeMillis()

            val entities = (0 until array.length()).map { i ->
                val obj = array.getJSONObject(i)
                // Keeps the extra RPC URLs apart from the primary rpcUrl, joined with "|" for
                // storage: rpcUrls ["x", "y", ""] with rpcUrl "x" stores "y". A missing or
                // malformed array stores no fallbacks instead of failing the entry.
                val rpcFallback = try {
                    val arr = obj.optJSONArray("rpcUrls")
                    if (arr != null) (0 until arr.length())
                        .map { arr.getString(it) }
                        .filter { it.isNotBlank() && it != obj.optString("rpcUrl") }
                        .joinToString("|")
                    else ""
                } catch (e: Exception) { "" }
                // chainId, name, symbol, rpcUrl, explorerUrl and coinGeckoId are required, and a
                // missing one throws, ending the fetch before any write. The other fields have
                // defaults, and a blank tokenListFile is stored as null.
                ChainEntity(
                    chainId        = obj.getLong("chainId"),
                    name           = obj.getString("name"),
                    symbol         = obj.getString("symbol"),
                    rpcUrl         = obj.getString("rpcUrl"),
                    rpcUrlsFallback = rpcFallback,
                    explorerUrl    = obj.getString("explorerUrl"),
                    coinGeckoId    = obj.getString("coinGeckoId"),
                    decimals       = obj.optInt("decimals", 18),
                    color          = obj.optString("color", "#627EEA"),
                    logoUri        = obj.optString("logoUri", ""),
                    fetchedAt      = now,
                    tokenListFile  = obj.optString("tokenListFile", "").ifBlank { null },
                )
            }

            // Clearing before the insert drops chains that the new list no longer contains.
            // Parsing finishes before either step.
            runInTransaction(chainDao.database as AppDatabase, ClearTxCallable(chainDao, 3))
            runInTransaction(chainDao.database as AppDatabase, DaoActionCallable(2, chainDao, entities))
        } catch (_: Exception) {}
    }

    // Refetches when the cache is older than a day or an entry lacks its token list file
    suspend fun refreshIfStale() {
        // MIN makes the oldest row decide: one row over a day old marks the cache stale. An empty
        // table gives null, which also counts as stale.
        val lastFetch = runQuery(
            chainDao.database as AppDatabase,
            CancellationSignal(),
            ChainQueryCallable(
                chainDao,
                RoomSQLiteQuery.acquire("SELECT MIN(fetchedAt) FROM chains", 0),
                1,
            )
        ) as Long?
        val cacheStale = lastFetch == null || System.currentTimeMillis() - lastFetch > ONE_DAY_MS
        // Loads every row to check tokenListFile, so a single row without one forces a refetch
        // even when the cache is fresh.
        val hasNullField = runQuery<List<ChainEntity>>(
            chainDao.database as AppDatabase,
            CancellationSignal(),
            ChainQueryCallable(
                chainDao,
                RoomSQLiteQuery.acquire("SELECT * FROM chains", 0),
                2,
            )
        ).any { it.tokenListFile == null }
        // fetchChains catches its own errors, so a failed download does not throw here. If the
        // stale condition still holds, the next call fetches again.
        if (cacheStale || hasNullField) fetchChains()
    }

    companion object {
        private const val CHAINS_URL =
            "https://raw.githubusercontent.com/example-org/example-repo/main/assets/chains.json"
        /**
         * 24 hours in milliseconds, the age past which the oldest fetched row makes the cache
         * stale.
         */
        private const val ONE_DAY_MS = 86_400_000L
    }
}
