/*
 * Runs one Room DAO operation chosen by kind, using that DAO's own database, insert adapters and
 * prepared statements, so a caller can hand it to Room's executors as a Callable. Each write runs
 * between beginTransaction and endTransaction and is committed only if it reaches
 * setTransactionSuccessful. Kind 6 is the only read: it returns a list of UserChainEntity and
 * keeps its query until the object is finalized, so one instance can run the query repeatedly. Any
 * other kind number throws IllegalArgumentException.
 */
package dao

import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import app.db.statements.ChainDao
import app.db.statements.TransactionDao
import app.db.statements.UserChainDao
import app.db.statements.UserTokenDao
import app.wallet.entity.ChainEntity
import app.wallet.entity.TxEntity
import app.wallet.entity.UserChainEntity
import app.wallet.entity.UserTokenEntity
import java.util.concurrent.Callable

/**
 * One DAO call picked by kind, with its DAO and argument:
 * 2 inserts a list of chains, 3 inserts a transaction, 4 dismisses the transaction with the given
 * hash, 5 inserts a user chain, 6 reads the user chains with the given query (kept for re-runs, as
 * an observed query is), 7 inserts a user token.
 */
class DaoActionCallable(
    private val screen: Int,
    private val dao: Any,
    private val action: Any?,
) : Callable<Any?> {

    /**
     * Each cast follows the kind. The list cast checks only that action is a List, not the type of
     * its elements.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(): Any? {
        when (screen) {
            2 -> {
                val chainDao = dao as ChainDao
                val db = chainDao.database
                db.beginTransaction()
                // The finally block ends the transaction either way. If the insert throws,
                // setTransactionSuccessful is skipped and the batch is rolled back, so no partial
                // list is stored.
                try {
                    chainDao.insertAdapter.insert(action as List<ChainEntity>)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            3 -> {
                val txDao = dao as TransactionDao
                val db = txDao.database
                db.beginTransaction()
                try {
                    txDao.insertAdapter.insert(action as TxEntity)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            4 -> {
                val txDao = dao as TransactionDao
                val db = txDao.database
                // The statement comes from the DAO's shared pool and is bound to the hash at index
                // 1. The outer finally returns it to the pool even if the update throws.
                val statement = txDao.dismissStatement.acquire()
                statement.bindString(1, action as String)
                try {
                    db.beginTransaction()
                    try {
                        // The count of changed rows is discarded, so a hash that matches no row is
                        // not an error.
                        statement.executeUpdateDelete()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } finally {
                    txDao.dismissStatement.release(statement)
                }
            }
            5 -> {
                val userChainDao = dao as UserChainDao
                val db = userChainDao.database
                db.beginTransaction()
                try {
                    userChainDao.insertAdapter.insert(action as UserChainEntity)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            6 -> {
                val userChainDao = dao as UserChainDao
                // The false argument means the cursor is not copied first, and no cancellation
                // signal is passed. Rows are read straight from the live cursor, which the finally
                // block closes.
                val cursor = androidx.room.util.query(userChainDao.database, action as RoomSQLiteQuery, false, null)
                try {
                    return readUserChains(cursor)
                } finally {
                    cursor.close()
                }
            }
            7 -> {
                val userTokenDao = dao as UserTokenDao
                val db = userTokenDao.database
                db.beginTransaction()
                try {
                    userTokenDao.insertAdapter.insert(action as UserTokenEntity)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            else -> throw IllegalArgumentException("DaoActionCallable kind $screen")
        }
        // Every write kind returns Unit once its transaction has ended.
        return Unit
    }

    /**
     * Each column index is looked up by name once and throws if the column is absent. Rows are
     * then read in cursor order, and an empty result gives an empty list.
     */
    private fun readUserChains(cursor: Cursor): List<UserChainEntity> {
        val chainId = getColumnIndexOrThrow(cursor, "chainId")
        val name = getColumnIndexOrThrow(cursor, "name")
        val symbol = getColumnIndexOrThrow(cursor, "symbol")
        val rpcUrl = getColumnIndexOrThrow(cursor, "rpcUrl")
        val explorerUrl = getColumnIndexOrThrow(cursor, "explorerUrl")
        val decimals = getColumnIndexOrThrow(cursor, "decimals")
        val addedAt = getColumnIndexOrThrow(cursor, "addedAt")
        // Sized to the cursor's row count, so the list does not need to grow while it fills.
        val list = ArrayList<UserChainEntity>(cursor.count)
        while (cursor.moveToNext()) {
            // The arguments are positional, so this order (decimals, chainId, addedAt, then the
            // four strings) must match UserChainEntity's constructor.
            list.add(
                UserChainEntity(
                    cursor.getInt(decimals),
                    cursor.getLong(chainId),
                    cursor.getLong(addedAt),
                    cursor.getString(name),
                    cursor.getString(symbol),
                    cursor.getString(rpcUrl),
                    cursor.getString(explorerUrl),
                )
            )
        }
        return list
    }

    // Kind 6 keeps its query across runs, like the observed queries of the Java callables, and
    // hands it back only here.
    protected fun finalize() {
        // Only kind 6's action is a RoomSQLiteQuery. Releasing it hands the query back to Room's
        // shared pool.
        if (screen == 6) (action as RoomSQLiteQuery).release()
    }
}
