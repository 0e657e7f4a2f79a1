/*
 * Performs one of two table-wide updates inside a transaction. screen picks both the DAO type to
 * cast to and the statement to run; call() acquires the statement, wraps its execution in a
 * transaction, then releases it.
 */
package app.accounts.ui

import app.db.statements.ChainDao
import app.db.statements.TransactionDao
import app.db.statements.WalletSqlStatement
import com.zalvador.wallet.core.db.AppDatabase
import java.util.concurrent.Callable

/**
 * Runs one of the parameterless clearing statements in a transaction: kind 3 deletes every fetched
 * chain, kind 4 dismisses every transaction that is no longer pending.
 */
class ClearTxCallable(private val dao: Any, private val screen: Int) : Callable<Any?> {
    override fun call(): Any? {
        val statement: WalletSqlStatement
        val database: AppDatabase
        // A DAO of the wrong type for its kind fails the cast with ClassCastException, and any
        // kind other than 3 or 4 is rejected.
        when (screen) {
            3 -> {
                statement = (dao as ChainDao).clearStatement
                database = dao.database
            }
            4 -> {
                statement = (dao as TransactionDao).dismissSettledStatement
                database = dao.database
            }
            else -> throw IllegalArgumentException("ClearTxCallable kind $screen")
        }
        // The outer finally returns the statement even if beginning or running the transaction
        // throws.
        val ref = statement.acquire()
        try {
            database.beginTransaction()
            try {
                ref.executeUpdateDelete()
                // Marked successful only after the update runs, so endTransaction rolls back if it
                // throws.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            statement.release(ref)
        }
        // The affected row count is discarded; the result is always Unit.
        return Unit
    }
}
