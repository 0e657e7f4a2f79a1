package com.zalvador.wallet.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.db.statements.CachedTokenDao
import app.db.statements.ChainDao
import app.db.statements.TransactionDao
import app.db.statements.UserChainDao
import app.db.statements.UserTokenDao
import app.wallet.entity.CachedTokenEntity
import app.wallet.entity.ChainEntity
import app.wallet.entity.TxEntity
import app.wallet.entity.UserChainEntity
import app.wallet.entity.UserTokenEntity

/**
 * The app's Room database, "wallet_db". Older versions (1 to 8) are dropped and recreated by the
 * builder. Each DAO is created once per database.
 */
@Database(
    entities = [
        ChainEntity::class,
        UserChainEntity::class,
        CachedTokenEntity::class,
        UserTokenEntity::class,
        TxEntity::class,
    ],
    version = 9,
    exportSchema = false,
)
/**
 * Raising the version past 9 needs a migration or an entry in the builder's fallback list;
 * otherwise opening the database fails.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * lazy uses its default synchronized mode, so first calls from several threads still create a
     * single DAO.
     */
    private val chains by lazy { ChainDao(this) }
    private val userChains by lazy { UserChainDao(this) }
    private val cachedTokens by lazy { CachedTokenDao(this) }
    private val userTokens by lazy { UserTokenDao(this) }
    private val transactions by lazy { TransactionDao(this) }

    fun chainDao(): ChainDao = chains

    /** The user-added chains. */
    fun defaultChainDao(): UserChainDao = userChains

    fun cachedTokenDao(): CachedTokenDao = cachedTokens

    /** The user's tokens. */
    fun tokenDao(): UserTokenDao = userTokens

    fun transactionDao(): TransactionDao = transactions
}
