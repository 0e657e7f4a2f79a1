package app.db.statements

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.wallet.entity.UserChainEntity
import com.zalvador.wallet.core.db.AppDatabase

/**
 * Chains the user added (table user_chains): inserted and read through DaoActionCallable kinds 5
 * and 6, deleted by chain id through DeleteByChainCallable.
 */
class UserChainDao(@JvmField val database: AppDatabase) {

    /** Inserts a user chain, replacing any row with the same chainId. */
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<UserChainEntity>(database) {
        // Replacing a row also overwrites addedAt, so re-adding a chain id takes the new time.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `user_chains` (`chainId`,`name`,`symbol`,`rpcUrl`,`explorerUrl`,`decimals`,`addedAt`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: UserChainEntity) {
            statement.bindLong(1, entity.chainId)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.symbol)
            statement.bindString(4, entity.rpcUrl)
            statement.bindString(5, entity.explorerUrl)
            // decimals is widened to Long for the integer bind.
            statement.bindLong(6, entity.decimals.toLong())
            statement.bindLong(7, entity.addedAt)
        }
    }

    /** DELETE FROM user_chains WHERE chainId = ? */
    @JvmField
    val deleteByChainStatement = WalletSqlStatement(database, 5)
}
