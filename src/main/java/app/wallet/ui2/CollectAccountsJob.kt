package app.wallet.ui2

import kotlinx.coroutines.CoroutineScope

// Collects the wallet accounts and forwards each one to the home state.
class CollectAccountsJob(val viewModel: TokenViewModel) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Suspends for as long as the accounts flow keeps emitting.
    viewModel.walletManager.accounts.collect(HomeAddressCollector(viewModel))
  }
}
