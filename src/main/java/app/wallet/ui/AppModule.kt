/*
 * Builds the app's long-lived services for Hilt's singleton component, so each provider runs at
 * most once and every consumer shares its result. One OkHttpClient, with fixed timeouts and an
 * optional host rewrite, feeds the chain, token, price and web3j providers. One Room database
 * hands its DAOs to the chain, token and transaction providers. One SecureKeyStorage sits under
 * both AuthRepository and AccountManager, so both read the same stored keys. Hilt works out the
 * build order from the parameters, so the order of declarations does not matter.
 */
package app.wallet.ui

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import app.chain2.HiddenChainRepository
import app.chain2.PriceRepository
import app.chain2.TokenRepository
import app.chain2.Web3jRegistry
import app.datastore.dataStore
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
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import wallet.AccountManager
import wallet.SecureKeyStorage

/** The shared instances of DependencyProvider's group 0, each built once for the app by Hilt. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * Takes the shared ChainRepository and AccountManager, so WalletConnect sees the same chains
     * and accounts as the rest of the app.
     */
    @Provides @Singleton
    fun walletConnectRepository(chainRepository: ChainRepository, accountManager: AccountManager) =
        WalletConnectRepository(chainRepository, accountManager)

    /**
     * The repository gets both ChainDao and the UserChainDao that defaultChainDao returns, each
     * from the same singleton database.
     */
    @Provides @Singleton
    fun chainRepository(okHttpClient: OkHttpClient, database: AppDatabase) =
        ChainRepository(okHttpClient, database.chainDao(), database.defaultChainDao())

    /**
     * The setting "zalvador.http.host" (a base URL such as http://127.0.0.1:8080), when given, sends
     * every https request to that host with its path and query unchanged; the URLs in the code stay.
     */
    @Provides @Singleton
    fun okHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5L, TimeUnit.SECONDS)
        .readTimeout(8L, TimeUnit.SECONDS)
        .writeTimeout(5L, TimeUnit.SECONDS)
        .apply {
            System.getProperty("zalvador.http.host")?.toHttpUrlOrNull()?.let { host ->
                addInterceptor { chain ->
                    val request = chain.request()
                    // Only the https servers move; plain http (a node the chain list names) stays.
                    if (!request.isHttps) return@addInterceptor chain.proceed(request)
                    // Scheme, host and port all come from the setting, so an https request can
                    // leave as plain http. Path, query, method, headers and body carry over
                    // unchanged.
                    val url = request.url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()
                    chain.proceed(request.newBuilder().url(url).build())
                }
            }
        }
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
        .build()

    /**
     * A database at versions 1 to 8 is wiped and rebuilt instead of migrated. An older version
     * outside that list with no migration makes Room throw when it opens the database.
     */
    @Provides @Singleton
    fun appDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "wallet_db")
            .fallbackToDestructiveMigrationFrom(1, 2, 3, 4, 5, 6, 7, 8)
            .build()

    /**
     * The account manager and the auth repository below share the one SecureKeyStorage that Hilt
     * provides.
     */
    @Provides @Singleton
    fun accountManager(storage: SecureKeyStorage, authRepository: AuthRepository) = AccountManager(storage, authRepository)

    @Provides @Singleton
    fun secureKeyStorage(@ApplicationContext context: Context) = SecureKeyStorage(context)

    @Provides @Singleton
    fun authRepository(storage: SecureKeyStorage) = AuthRepository(storage)

    @Provides @Singleton
    fun web3jRegistry(okHttpClient: OkHttpClient) = Web3jRegistry(okHttpClient)

    @Provides @Singleton
    fun priceRepository(okHttpClient: OkHttpClient) = PriceRepository(okHttpClient)

    @Provides @Singleton
    fun hiddenChainRepository(dataStore: DataStore<Preferences>) = HiddenChainRepository(dataStore)

    /**
     * The app's single preferences DataStore; the hidden chain ids are read from it.
     */
    @Provides @Singleton
    fun dataStore(@ApplicationContext context: Context): DataStore<Preferences> = context.dataStore

    /**
     * The cache DAO and the user token DAO come from the same database instance.
     */
    @Provides @Singleton
    fun tokenRepository(okHttpClient: OkHttpClient, database: AppDatabase) =
        TokenRepository(okHttpClient, database.cachedTokenDao(), database.tokenDao())

    @Provides @Singleton
    fun transactionTracker(database: AppDatabase) = TransactionTracker(database.transactionDao())
}
