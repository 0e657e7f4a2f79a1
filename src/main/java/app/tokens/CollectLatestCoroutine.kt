/*
 * Each distinct chain id from the view model's mutable state is turned into a Room query over
 * cached_tokens. Every list that query emits goes to TokenStateCollector in mode 3, which
 * ManageTokensState.withField maps to allTokens.
 */
package app.tokens

import androidx.room.RoomSQLiteQuery
import app.db.statements.TokenQueryCallable
import app.wallet.entity.CachedTokenEntity
import app.async2.BufferedFlow
import com.zalvador.wallet.core.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import room.TableObserverFlow

// Reloads the cached tokens of the selected chain whenever the selection changes.
class CollectLatestCoroutine(private val viewModel: TokenListViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chainCodeValue = viewModel.mutableState
        val changes = BufferedFlow<Long>(chainCodeValue, 4)
        // distinctUntilChanged skips a repeated chain id. collectLatest cancels the running query
        // collection when a new id arrives, so only the latest chain's tokens keep reaching the
        // state.
        changes.distinctUntilChanged().collectLatest { chainCode ->
            val dao = viewModel.tokenListRepository.cachedTokenDao
            val sql = "SELECT * FROM cached_tokens WHERE chainId = ? ORDER BY symbol ASC"
            // The one placeholder takes the chain id, and rows come back sorted by symbol.
            val query = RoomSQLiteQuery.acquire(sql, 1)
            query.bindLong(1, chainCode)
            val database = dao.database as AppDatabase
            val tables = arrayOf("cached_tokens")
            val callable = TokenQueryCallable(dao, query, 0)
            val observer = TableObserverFlow<List<CachedTokenEntity>>(database, tables, callable, null)
            val listFlow = flow(observer)
            // This collect returns only when the flow completes or when collectLatest cancels it
            // for a newer chain id.
            listFlow.collect(TokenStateCollector(viewModel, 3))
        }
    }
}
