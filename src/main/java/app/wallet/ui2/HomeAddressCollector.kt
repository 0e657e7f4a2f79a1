/*
 * Handles each emitted account by cancelling the view model's current refresh job, pointing
 * uiState at the new address and name, and then requesting a refresh. Balances cached in
 * tokenBalances under that address are shown at once. Otherwise the current rows are kept but
 * zeroed and marked as loading until the refresh fills them.
 */
package app.wallet.ui2

import java.math.BigDecimal
import kotlinx.coroutines.flow.FlowCollector
import wallet.WalletAccount

// Switches the home state to the selected account, reusing cached balances when present.
class HomeAddressCollector(val viewModel: TokenViewModel) : FlowCollector<WalletAccount?> {
  override suspend fun emit(account: WalletAccount?) {
    val refreshJob = viewModel.refreshJob
    val uiState = viewModel.uiState
    refreshJob?.cancel()
    var address = account?.address
    if (address == null) {
      address = ""
    }
    val cachedTokens = viewModel.tokenBalances[address]
    if (cachedTokens != null) {
      val state = uiState.value
      var accountName = account?.accountName
      if (accountName == null) {
        accountName = ""
      }
      uiState.value = state.copy(
        address = address,
        accountName = accountName,
        tokens = cachedTokens,
        isLoading = false
      )
    } else {
      val state = uiState.value
      var accountName = account?.accountName
      if (accountName == null) {
        accountName = ""
      }
      // The rows stay the same and in the same order; only their balance and price fields are
      // cleared.
      val destination = uiState.value.tokens.map {
        it.copy(
          balance = BigDecimal.ZERO,
          priceUsd = 0.0,
          totalUsd = 0.0,
          isLoading = true
        )
      }
      uiState.value = state.copy(
        address = address,
        accountName = accountName,
        tokens = destination
      )
    }
    // A null account still resets the address and name to empty, but it starts no refresh.
    if (account != null) {
      viewModel.refresh()
    }
  }
}
