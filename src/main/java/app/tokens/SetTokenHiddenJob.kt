/*
 * Passes the negated hidden flag to setChainHidden for the chain.
 */
package app.tokens

internal suspend fun setTokenHiddenJob(viewModel: TokenListViewModel, chainId: Long, hidden: Boolean) {
    viewModel.visibilityRepository.setChainHidden(chainId, !hidden)
}
