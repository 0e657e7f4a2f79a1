package app.wallet.ui

import android.content.Context
import androidx.room.Room
import app.chain.ChainRepository
import app.transactions.TransactionTracker
import app.vault.AuthRepository
import app.wallet.WalletConnectRepository
import com.zalvador.wallet.core.db.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import wallet.AccountManager
import wallet.SecureKeyStorage

/** The shared instances of DependencyProvider's group 0, each built once for the app by Hilt. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides @Singleton
    fun walletConnectRepository(chainRepository: ChainRepository, accountManager: AccountManager) =
        WalletConnectRepository(chainRepository, accountManager)

    @Provides @Singleton
    fun chainRepository(okHttpClient: OkHttpClient, database: AppDatabase) =
        ChainRepository(okHttpClient, database.chainDao(), database.defaultChainDao())

    @Provides @Singleton
    fun okHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5L, TimeUnit.SECONDS)
        .readTimeout(8L, TimeUnit.SECONDS)
        .writeTimeout(5L, TimeUnit.SECONDS)
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
        .build()

    @Provides @Singleton
    fun appDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "wallet_db")
            .fallbackToDestructiveMigrationFrom(1, 2, 3, 4, 5, 6, 7, 8)
            .build()

    @Provides @Singleton
    fun accountManager(storage: SecureKeyStorage, authRepository: AuthRepository) = AccountManager(storage, authRepository)

    @Provides @Singleton
    fun secureKeyStorage(@ApplicationContext context: Context) = SecureKeyStorage(context)

    @Provides @Singleton
    fun authRepository(storage: SecureKeyStorage) = AuthRepository(storage)

    @Provides @Singleton
    fun transactionTracker(database: AppDatabase) = TransactionTracker(database.transactionDao())
}
