package app.wallet.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

// Observes chains, user tokens and hidden chains and keeps the token list in sync.
class ObserveTokensJob(val viewModel: TokenViewModel) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val flow = combine(
      viewModel.chainRepository.chains,
      viewModel.tokenListRepository.getFlow(),
      viewModel.visibilityRepository.hiddenChainIds,
      CombineTokensLambda()
    )
    // collectLatest cancels an unfinished sync when a newer combination arrives, so only the
    // latest inputs are applied.
    flow.collectLatest(SyncTokensLambda(viewModel))
  }
}
