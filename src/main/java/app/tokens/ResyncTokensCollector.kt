/*
 * Sets the loading flag, refreshes the chain list if stale, then refreshes each merged chain's
 * token list one at a time before clearing the flag.
 */
package app.tokens

import kotlinx.coroutines.flow.first

internal class ResyncTokensCollector(
    private val viewModel: TokenListViewModel,
) {
    suspend operator fun invoke() {
        val chainListRepository = viewModel.chainListRepository
        viewModel.mutableState.value = viewModel.mutableState.value.copy(isLoading = true)
        // Refresh the chain registry first, then re-sync the token list of every chain.
        chainListRepository.refreshIfStale()
        // first() takes one snapshot of the chain list, so chains merged in later are not synced
        // in this run.
        val chains = chainListRepository.mergedChains.first()
        for (chain in chains) {
            viewModel.tokenListRepository.refreshIfStale(chain)
        }
        viewModel.mutableState.value = viewModel.mutableState.value.copy(isLoading = false)
    }
}
