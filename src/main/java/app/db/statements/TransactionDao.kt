package app.db.statements

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.wallet.entity.TxEntity
import com.zalvador.wallet.core.db.AppDatabase

/**
 * Sent transactions (table transactions). Reads go through TransactionQueryCallable; the insert,
 * the dismissals and the status update through DaoActionCallable kinds 3 and 4, ClearTxCallable
 * kind 4 and UpdateTransactionStatusCallable.
 */
class TransactionDao(@JvmField val database: AppDatabase) {

    /**
     * This is the same instance as database, for callers that read it by this name.
     */
    val db: AppDatabase get() = database

    /** Inserts a transaction, replacing any row with the same hash. */
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<TxEntity>(database) {
        // A row with the same hash is replaced whole, so dismissed and status take the new
        // entity's values.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `transactions` (`hash`,`chainId`,`chainName`,`chainSymbol`,`chainExplorerUrl`,`chainRpcUrl`,`chainCoinGeckoId`,`fromAddress`,`toAddress`,`amount`,`symbol`,`fee`,`submittedAt`,`status`,`dismissed`,`isContractCall`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TxEntity) {
            statement.bindString(1, entity.hash)
            statement.bindLong(2, entity.chainId)
            // The chain's name, symbol, explorer, RPC and price id are stored in the row itself,
            // so reading a transaction needs no chains lookup.
            statement.bindString(3, entity.chainName)
            statement.bindString(4, entity.chainSymbol)
            statement.bindString(5, entity.chainExplorerUrl)
            statement.bindString(6, entity.chainRpcUrl)
            statement.bindString(7, entity.chainCoinGeckoId)
            statement.bindString(8, entity.fromAddress)
            statement.bindString(9, entity.toAddress)
            // amount and fee are stored as text, so their digits are kept exactly as given.
            statement.bindString(10, entity.amount)
            statement.bindString(11, entity.symbol)
            statement.bindString(12, entity.fee)
            statement.bindLong(13, entity.submittedAt)
            statement.bindString(14, entity.status)
            // SQLite has no boolean type, so both flags are stored as 1 or 0.
            statement.bindLong(15, if (entity.dismissed) 1L else 0L)
            statement.bindLong(16, if (entity.isContractCall) 1L else 0L)
        }
    }

    /** UPDATE transactions SET status = ? WHERE hash = ? */
    @JvmField
    val updateStatusStatement = WalletSqlStatement(database, 2)

    /** UPDATE transactions SET dismissed = 1 WHERE hash = ? */
    @JvmField
    val dismissStatement = WalletSqlStatement(database, 3)

    /** UPDATE transactions SET dismissed = 1 WHERE status != 'PENDING' */
    @JvmField
    val dismissSettledStatement = WalletSqlStatement(database, 4)
}
