/*
 * Saves a wallets JSON string and then reloads the account manager, both on the IO dispatcher.
 */
package app.wallet.ui3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WalletLoadLambda(private val viewModel: WalletSettings) : suspend (String) -> Unit {
    override suspend fun invoke(json: String) {
        withContext(Dispatchers.IO) {
            // Saving comes first, so reload starts only after saveWallets has returned.
            viewModel.accountManager.storage.saveWallets(json)
            viewModel.accountManager.reload()
        }
    }
}
