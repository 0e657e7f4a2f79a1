/*
 * Refreshes a stale token list for the chain matching the given id; an unknown id does nothing.
 */
package app.tokens

internal suspend fun deleteTokenJob(viewModel: TokenListViewModel, tokenId: Long) {
    val chain = viewModel.mutableState.value.chains.firstOrNull { it.chainId == tokenId }
    if (chain != null) {
        viewModel.tokenListRepository.refreshIfStale(chain)
    }
}
