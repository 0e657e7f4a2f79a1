/*
 * Holds the write side of the chains table: an insertion adapter that writes or replaces whole
 * chain rows, and a prebuilt statement that clears the table. Both share the one database passed
 * to the constructor. The adapter binds twelve columns in the order its INSERT names them.
 */
package app.db.statements

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.wallet.entity.ChainEntity
import com.zalvador.wallet.core.db.AppDatabase

/**
 * The fetched chain list (table chains). Reads go through ChainQueryCallable; inserting and
 * clearing through DaoActionCallable kind 2 and ClearTxCallable kind 3.
 */
class ChainDao(@JvmField val database: AppDatabase) {

    /** Inserts chains, replacing any row with the same chainId. */
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<ChainEntity>(database) {
        // The column list fixes the parameter positions that bind fills, so adding or moving a
        // column means changing both places together.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `chains` (`chainId`,`name`,`symbol`,`rpcUrl`,`rpcUrlsFallback`,`explorerUrl`,`coinGeckoId`,`decimals`,`color`,`logoUri`,`fetchedAt`,`tokenListFile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        // Each index here must match the column's position in createQuery. Shifting one would
        // store values in the wrong columns. decimals is widened from Int to Long for bindLong.
        override fun bind(statement: SupportSQLiteStatement, entity: ChainEntity) {
            statement.bindLong(1, entity.chainId)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.symbol)
            statement.bindString(4, entity.rpcUrl)
            statement.bindString(5, entity.rpcUrlsFallback)
            statement.bindString(6, entity.explorerUrl)
            statement.bindString(7, entity.coinGeckoId)
            statement.bindLong(8, entity.decimals.toLong())
            statement.bindString(9, entity.color)
            statement.bindString(10, entity.logoUri)
            statement.bindLong(11, entity.fetchedAt)
            // The value is copied to a local so the null check and the bind see the same value. A
            // null tokenListFile is stored as SQL NULL, while every other column is bound with a
            // non-null setter.
            val tokenListFile = entity.tokenListFile
            if (tokenListFile == null) statement.bindNull(12) else statement.bindString(12, tokenListFile)
        }
    }

    /** DELETE FROM chains */
    @JvmField
    val clearStatement = WalletSqlStatement(database, 1)
}
