/*
 * Forwards each chain list from chainListRepository into the state through TokenStateCollector
 * mode 0, the chains slot.
 */
package app.tokens

import kotlinx.coroutines.CoroutineScope

class ObserveChainsCoroutine(private val viewModel: TokenListViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.chainListRepository.chains.collect(TokenStateCollector(viewModel, 0))
    }
}
