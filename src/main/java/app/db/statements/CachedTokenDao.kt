package app.db.statements

import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.accounts.ui.runInTransaction
import app.accounts.ui.runQuery
import app.wallet.entity.CachedTokenEntity
import com.zalvador.wallet.core.db.AppDatabase
import java.util.concurrent.Callable

/**
 * Token lists fetched per chain (table cached_tokens). Reads go through TokenQueryCallable, the
 * delete by chain through DeleteByChainCallable kind 0.
 */
class CachedTokenDao(@JvmField val database: AppDatabase) {

    /** Inserts tokens, replacing any row with the same chainId and address. */
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<CachedTokenEntity>(database) {
        // The column order here must match the bind indexes below, from 1 for chainId to 7 for
        // fetchedAt.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `cached_tokens` (`chainId`,`address`,`name`,`symbol`,`decimals`,`logoUri`,`fetchedAt`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: CachedTokenEntity) {
            statement.bindLong(1, entity.chainId)
            statement.bindString(2, entity.address)
            statement.bindString(3, entity.name)
            statement.bindString(4, entity.symbol)
            statement.bindLong(5, entity.decimals.toLong())
            statement.bindString(6, entity.logoUri)
            statement.bindLong(7, entity.fetchedAt)
        }
    }

    /** DELETE FROM cached_tokens WHERE chainId = ? */
    @JvmField
    val deleteByChainStatement = WalletSqlStatement(database, 0)

    /**
     * A chain id with no cached rows deletes nothing and is not an error.
     */
    suspend fun deleteByChain(chainId: Long) {
        runInTransaction(database, DeleteByChainCallable(0, chainId, this))
    }

    /**
     * An empty list inserts nothing; the explicit transaction makes the whole list land or none of
     * it.
     */
    suspend fun insertAll(entities: List<CachedTokenEntity>) {
        runInTransaction(database, Callable {
            database.beginTransaction()
            try {
                insertAdapter.insert(entities)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    /** The newest fetch time of the chain's cached tokens, or null when none are cached. */
    suspend fun getLastFetchTime(chainId: Long): Long? {
        // MAX over no matching rows still yields one row holding NULL, which is why the result is
        // nullable rather than missing.
        val query = RoomSQLiteQuery.acquire("SELECT MAX(fetchedAt) FROM cached_tokens WHERE chainId = ?", 1)
        query.bindLong(1, chainId)
        // Each call gets a fresh signal that nothing here keeps, so it is never cancelled from
        // this side.
        return runQuery(database, CancellationSignal(), TokenQueryCallable(this, query, 2))
    }

    /** The chain's cached tokens whose name or symbol contains [text], by symbol. */
    suspend fun search(chainId: Long, text: String): List<CachedTokenEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM cached_tokens WHERE chainId = ? AND (name LIKE ? OR symbol LIKE ?) ORDER BY symbol ASC", 3)
        query.bindLong(1, chainId)
        // The text is wrapped in % on both sides for a contains match, so an empty text matches
        // every token of the chain; a typed % or _ acts as a wildcard, and SQLite's LIKE ignores
        // ASCII case.
        query.bindString(2, "%$text%")
        query.bindString(3, "%$text%")
        return runQuery(database, CancellationSignal(), TokenQueryCallable(this, query, 1))
    }
}
