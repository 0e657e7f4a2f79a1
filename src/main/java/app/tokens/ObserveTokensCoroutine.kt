/*
 * Forwards each set of hidden chain ids into the state through TokenStateCollector mode 1, the
 * hiddenChainIds slot.
 */
package app.tokens

import kotlinx.coroutines.CoroutineScope

class ObserveTokensCoroutine(private val viewModel: TokenListViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.visibilityRepository.hiddenChainIds.collect(TokenStateCollector(viewModel, 1))
    }
}
