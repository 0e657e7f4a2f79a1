package walletconnect

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected into ZalvaDorApp but never called: the SDK is initialized in ZalvaDorApp.onCreate.
 */
@Singleton
class WalletConnectInitializer @Inject constructor()
