/*
 * Handles the user_tokens table: upserts, deletes and a live read of every row. Each write passes
 * this DAO and its values to a callable run by runInTransaction, so the adapter and statements
 * declared here are reachable from that callable. The read builds its list inside a Callable and
 * hands it, with the user_tokens table name, to TableObserverFlow; flow() then turns the result
 * into a Flow. TokenDao is the same class, so both names share one set of members.
 */
package app.db.statements

import androidx.room.RoomSQLiteQuery
import androidx.room.EntityInsertionAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import app.accounts.ui.runInTransaction
import app.wallet.entity.UserTokenEntity
import com.zalvador.wallet.core.db.AppDatabase
import dao.DaoActionCallable
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import room.TableObserverFlow

/** The same DAO under the name the token repository and its callers use. */
typealias TokenDao = UserTokenDao

/**
 * Tokens the user added or enabled (table user_tokens). The insert runs through DaoActionCallable
 * kind 7, the delete and the visibility update through their callables.
 */
class UserTokenDao(@JvmField val database: AppDatabase) {

    /**
     * Returns the same database instance under the name db.
     */
    val db: AppDatabase get() = database

    /** Inserts a token, replacing any row with the same chainId and address. */
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<UserTokenEntity>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `user_tokens` (`chainId`,`address`,`name`,`symbol`,`decimals`,`logoUri`,`isVisible`,`addedAt`) VALUES (?,?,?,?,?,?,?,?)"

        // Bind indexes follow the column order in createQuery. decimals is widened to Long, and
        // isVisible is stored as 1 or 0.
        override fun bind(statement: SupportSQLiteStatement, entity: UserTokenEntity) {
            statement.bindLong(1, entity.chainId)
            statement.bindString(2, entity.address)
            statement.bindString(3, entity.name)
            statement.bindString(4, entity.symbol)
            statement.bindLong(5, entity.decimals.toLong())
            statement.bindString(6, entity.logoUri)
            statement.bindLong(7, if (entity.isVisible) 1L else 0L)
            statement.bindLong(8, entity.addedAt)
        }
    }

    /** UPDATE user_tokens SET isVisible = ? WHERE chainId = ? AND address = ? */
    @JvmField
    val updateVisibilityStatement = WalletSqlStatement(database, 6)

    /** DELETE FROM user_tokens WHERE chainId = ? AND address = ? */
    @JvmField
    val deleteStatement = WalletSqlStatement(database, 7)

    suspend fun upsert(entity: UserTokenEntity) {
        // The entity travels with the callable. The transaction wrapper decides when it runs
        // against the database.
        runInTransaction(database, DaoActionCallable(7, this, entity))
    }

    suspend fun delete(chainId: Long, address: String) {
        runInTransaction(database, DeleteUserTokenCallable(this, chainId, address))
    }

    /** All user tokens, oldest first, emitted again whenever user_tokens changes. */
    fun getObserveAll(): Flow<List<UserTokenEntity>> {
        // Takes no arguments, so nothing is bound. The Callable below captures this one query
        // object and reads it each time it runs.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM user_tokens ORDER BY addedAt ASC", 0)
        // Only changes to the table named here are observed. The Callable rebuilds the full list
        // from scratch on each run.
        return flow(TableObserverFlow(database, arrayOf("user_tokens"), Callable<List<UserTokenEntity>> {
            // false means the cursor is not copied into memory first; null means no cancellation
            // signal is attached to this read.
            val cursor = androidx.room.util.query(database, query, false, null)
            try {
                // Column indexes are looked up once by name before the loop. A missing column
                // throws here instead of reading a wrong index.
                val chainId = getColumnIndexOrThrow(cursor, "chainId")
                val address = getColumnIndexOrThrow(cursor, "address")
                val name = getColumnIndexOrThrow(cursor, "name")
                val symbol = getColumnIndexOrThrow(cursor, "symbol")
                val decimals = getColumnIndexOrThrow(cursor, "decimals")
                val logoUri = getColumnIndexOrThrow(cursor, "logoUri")
                val isVisible = getColumnIndexOrThrow(cursor, "isVisible")
                val addedAt = getColumnIndexOrThrow(cursor, "addedAt")
                // cursor.count presizes the list, and an empty table yields an empty list rather
                // than null.
                val list = ArrayList<UserTokenEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    // Arguments are positional, so their order must match UserTokenEntity's
                    // parameters. Any non-zero isVisible reads back as true, for example 1 becomes
                    // true and 0 becomes false.
                    list.add(
                        UserTokenEntity(
                            cursor.getLong(chainId),
                            cursor.getString(address),
                            cursor.getString(name),
                            cursor.getString(symbol),
                            cursor.getInt(decimals),
                            cursor.getString(logoUri),
                            cursor.getInt(isVisible) != 0,
                            cursor.getLong(addedAt),
                        )
                    )
                }
                list
            } finally {
                // Closing in finally releases the cursor even when a column lookup or a read
                // throws.
                cursor.close()
            }
        }))
    }
}
