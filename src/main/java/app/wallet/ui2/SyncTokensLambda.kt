/*
 * Rebuilds the token rows on each combined emission: one native row per chain, and one row per
 * user token whose chain is known. Current rows are reused, so their balances survive. Rows that
 * were absent before then get their balances loaded on Dispatchers.IO for the current address,
 * with native rows going to LoadNativeBalancesJob and the rest to LoadTokenBalancesJob.
 */
package app.wallet.ui2

import androidx.lifecycle.viewModelScope
import app.chain.ChainInfo
import app.wallet.entity.UserTokenEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Rebuilds the native and user token entries and loads balances for the newly added ones.
class SyncTokensLambda(val viewModel: TokenViewModel) :
  suspend (Triple<List<ChainInfo>, List<UserTokenEntity>, Set<Long>>) -> Unit {

  override suspend fun invoke(combined: Triple<List<ChainInfo>, List<UserTokenEntity>, Set<Long>>) {
    val (chains, userTokens, hiddenChainIds) = combined
    val uiState = viewModel.uiState
    val currentTokens = uiState.value.tokens
    // These are snapshots of the rows before this emission, used later to tell which rows are new.
    val previousNative = currentTokens.filter { it.isNative }
    val nativeTokens = chains.map { chain ->
      val existing = currentTokens.firstOrNull { it.isNative && it.chain.id == chain.id }
      if (existing != null) {
        // An existing native row keeps its balance and prices but takes the fresh chain and a
        // visibility read from hiddenChainIds.
        existing.copy(chain = chain, isVisible = !hiddenChainIds.contains(chain.id))
      } else {
        ChainTokenState(chain = chain, isVisible = !hiddenChainIds.contains(chain.id))
      }
    }
    val previousTokens = currentTokens.filter { !it.isNative }
    // Custom rows match on chain id plus token address. A user token whose chainId is not in
    // chains gets no row.
    val customTokens = userTokens.mapNotNull { userToken ->
      val chain = chains.firstOrNull { it.id == userToken.chainId }
      if (chain != null) {
        val existing = previousTokens.firstOrNull {
          it.chain.id == userToken.chainId && it.tokenAddress == userToken.address
        }
        if (existing != null) {
          existing.copy(isVisible = userToken.isVisible)
        } else {
          ChainTokenState(
            chain = chain,
            isNative = false,
            tokenAddress = userToken.address,
            tokenName = userToken.name,
            tokenSymbol = userToken.symbol,
            tokenLogoUri = userToken.logoUri,
            tokenDecimals = userToken.decimals,
            isVisible = userToken.isVisible,
            isLoading = false
          )
        }
      } else {
        null
      }
    }
    // For example, if the previous native rows were for chains 1 and 2 and the chains are now 1, 2
    // and 3, addedNative holds only chain 3.
    val addedNative = nativeTokens.filter { token ->
      previousNative.none { it.chain.id == token.chain.id }
    }
    val addedTokens = customTokens.filter { token ->
      previousTokens.none { it.chain.id == token.chain.id && it.tokenAddress == token.tokenAddress }
    }
    // Native rows come first in chain order, followed by custom rows in user token order. Rows no
    // longer backed by a chain or user token drop out here.
    uiState.value = uiState.value.copy(tokens = nativeTokens + customTokens)
    if (addedNative.isNotEmpty() && uiState.value.address.isNotEmpty()) {
      val address = uiState.value.address
      if (address.isNotEmpty()) {
        viewModel.viewModelScope.launch(
          Dispatchers.IO,
          block = LoadNativeBalancesJob(addedNative, viewModel, address)
        )
      }
    }
    if (addedTokens.isNotEmpty()) {
      val address = uiState.value.address
      if (address.isNotEmpty()) {
        viewModel.viewModelScope.launch(
          Dispatchers.IO,
          block = LoadTokenBalancesJob(addedTokens, viewModel, address)
        )
      }
    }
  }
}
