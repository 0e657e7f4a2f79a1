/*
 * Forwards each user token list from observeUserTokens into the state through TokenStateCollector
 * mode 2, the userTokens slot.
 */
package app.tokens

import kotlinx.coroutines.CoroutineScope

class ObserveCachedCoroutine(private val viewModel: TokenListViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.tokenListRepository.observeUserTokens().collect(TokenStateCollector(viewModel, 2))
    }
}
