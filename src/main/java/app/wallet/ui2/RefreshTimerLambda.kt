/*
 * When invoked, sets one chain's hidden flag in the view model's visibility repository.
 */
package app.wallet.ui2

class RefreshTimerLambda(private val viewModel: TokenViewModel, private val chainId: Long, private val hidden: Boolean) {

    suspend fun invoke() {
        viewModel.visibilityRepository.setChainHidden(chainId, hidden)
    }
}
