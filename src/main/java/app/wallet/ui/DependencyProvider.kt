/*
 * Builds one dependency per call to get(), choosing the object by the group and index fixed at
 * construction. Each branch gets its inputs from provider fields on the AppComponent rather than
 * building them inline, so the order in which objects are created follows those provider calls.
 * Sharing depends on those providers: this class keeps no state besides its three constructor
 * values. An index outside 0 to 13 in either group throws AssertionError carrying the index.
 */
package app.wallet.ui

import A4.U7_2
import H7.B_2
import H7.C_2
import androidx.room.Room
import app.accounts.ui2.AccountViewModel
import app.auth.AuthRepository
import app.chain.ChainRepository
import app.chain2.HiddenChainRepository
import app.chain2.PriceRepository
import app.chain2.TokenRepository
import app.chain2.Web3jRegistry
import app.data.model.WalletConnectViewModel
import app.datastore.dataStore
import app.lock.LockViewModel
import app.network2.AddNetworkViewModel
import app.network2.ChainSettingsViewModel
import app.network2.NetworksViewModel
import app.onboarding.SetPasswordViewModel
import app.onboarding.SetupViewModel
import app.tokens.TokenListViewModel
import app.transaction.TransactionViewModel
import app.transactions.TransactionTracker
import app.transfer.SendViewModel
import app.wallet.WalletConnectRepository
import app.wallet.WalletHelper
import app.wallet.ui2.TokenViewModel
import app.wallet.ui3.SettingsViewModel
import app.wallet.ui3.WalletSettings
import com.zalvador.wallet.core.db.AppDatabase
import app.inject.c_2
import java.util.concurrent.TimeUnit
import wallet.AccountManager
import wallet.SecureKeyStorage

// Group 0 creates the shared instances, any other group creates the view models.
class DependencyProvider(
	val component: AppComponent,
	val index: Int,
	val group: Int,
) : c_2<Any?> {
	/**
	 * The group picks between the two tables, and the index picks the branch; nothing is cached
	 * here, so each call runs its branch again.
	 */
	override fun get(): Any? {
		when (group) {
			0 -> when (index) {
				0 -> return WalletHelper()
				// WalletConnectRepository needs the chain repository and the account manager, so
				// both providers are resolved before it is built.
				1 -> return WalletConnectRepository(component.chainRepositoryProvider.get(), component.accountManagerProvider.get())
				2 -> {
					val okHttpClient = component.okHttpClientProvider.get()
					// Both DAOs come from separate calls to appDatabaseProvider.get(), so they
					// share one database only if that provider returns the same instance each
					// time.
					val chainDao = component.appDatabaseProvider.get().chainDao()
					U7_2.a(chainDao)
					val defaultChainDao = component.appDatabaseProvider.get().defaultChainDao()
					U7_2.a(defaultChainDao)
					return ChainRepository(okHttpClient, chainDao, defaultChainDao)
				}
				3 -> {
					val loggingInterceptor = V7.c_2()
					loggingInterceptor.c = V7.a_2.NONE
					val builder = B_2()
					// The three builder calls below each take a duration in these units, with
					// values 5, 8 and 5.
					val unit = TimeUnit.SECONDS
					builder.b(5L, unit)
					builder.c(8L, unit)
					builder.d(5L, unit)
					builder.a(loggingInterceptor)
					// All builder settings must be applied before this line, because the result is
					// built from the builder in its current state.
					return C_2(builder)
				}
				4 -> {
					// Room needs a Context to locate the "wallet_db" file, so the application
					// context is used.
					val context = component.applicationContextModule.provideContext()
					// Databases from versions 1 to 8 are recreated instead of migrated.
					return Room.databaseBuilder(context, AppDatabase::class.java, "wallet_db")
						.fallbackToDestructiveMigrationFrom(1, 2, 3, 4, 5, 6, 7, 8)
						.build()
				}
				// AccountManager is built on top of the key storage and auth repository, which
				// both come from the component.
				5 -> return AccountManager(component.secureKeyStorageProvider.get(), component.authRepositoryProvider.get())
				6 -> return SecureKeyStorage(component.applicationContextModule.provideContext())
				// AuthRepository reads from the same key storage provider that AccountManager
				// uses.
				7 -> return AuthRepository(component.secureKeyStorageProvider.get())
				8 -> {
					// The tracker keeps its transaction records through the database's transaction
					// DAO.
					val transactionDao = component.appDatabaseProvider.get().transactionDao()
					U7_2.a(transactionDao)
					return TransactionTracker(transactionDao)
				}
				9 -> return Web3jRegistry(component.okHttpClientProvider.get())
				10 -> return PriceRepository(component.okHttpClientProvider.get())
				// Hidden chains are stored in the DataStore that index 12 supplies.
				11 -> return HiddenChainRepository(component.dataStoreProvider.get())
				12 -> {
					// Unlike the other branches, this returns the context's dataStore property
					// rather than calling a constructor here.
					val value = component.applicationContextModule.provideContext().dataStore
					U7_2.a(value)
					return value
				}
				13 -> {
					// TokenRepository combines the network client with the cached-token and token
					// DAOs.
					val okHttpClient = component.okHttpClientProvider.get()
					val cachedTokenDao = component.appDatabaseProvider.get().cachedTokenDao()
					U7_2.a(cachedTokenDao)
					val tokenDao = component.appDatabaseProvider.get().tokenDao()
					U7_2.a(tokenDao)
					return TokenRepository(okHttpClient, cachedTokenDao, tokenDao)
				}
				else -> throw AssertionError(index)
			}
			else -> {
				val component = component
				// View models take repositories only from the component; TokenViewModel at 4 takes
				// the most, seven, and SendViewModel at 10 takes six.
				when (index) {
					0 -> return AccountViewModel(component.accountManagerProvider.get())
					1 -> return TransactionViewModel(component.transactionTrackerProvider.get())
					2 -> return ChainSettingsViewModel(component.chainRepositoryProvider.get(), component.okHttpClientProvider.get())
					3 -> return AddNetworkViewModel(component.okHttpClientProvider.get())
					4 -> return TokenViewModel(component.accountManagerProvider.get(), component.web3jRegistryProvider.get(), component.priceRepositoryProvider.get(), component.hiddenChainRepositoryProvider.get(), component.chainRepositoryProvider.get(), component.tokenRepositoryProvider.get(), component.walletConnectRepositoryProvider.get())
					5 -> return LockViewModel(component.authRepositoryProvider.get())
					6 -> return TokenListViewModel(component.tokenRepositoryProvider.get(), component.web3jRegistryProvider.get(), component.chainRepositoryProvider.get(), component.hiddenChainRepositoryProvider.get())
					7 -> return NetworksViewModel(component.chainRepositoryProvider.get(), component.hiddenChainRepositoryProvider.get())
					8 -> return SetPasswordViewModel(component.accountManagerProvider.get())
					// WalletSettings here and SettingsViewModel at 12 receive the same two
					// dependencies, the auth repository and the account manager.
					9 -> return WalletSettings(component.authRepositoryProvider.get(), component.accountManagerProvider.get())
					10 -> return SendViewModel(component.accountManagerProvider.get(), component.web3jRegistryProvider.get(), component.priceRepositoryProvider.get(), component.chainRepositoryProvider.get(), component.tokenRepositoryProvider.get(), component.transactionTrackerProvider.get())
					11 -> return SetupViewModel(component.authRepositoryProvider.get())
					12 -> return SettingsViewModel(component.authRepositoryProvider.get(), component.accountManagerProvider.get())
					// WalletConnectViewModel uses the transaction tracker alongside the chain and
					// account sources.
					13 -> return WalletConnectViewModel(component.walletConnectRepositoryProvider.get(), component.accountManagerProvider.get(), component.chainRepositoryProvider.get(), component.transactionTrackerProvider.get())
					else -> throw AssertionError(index)
				}
			}
		}
	}
}
