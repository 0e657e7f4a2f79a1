/*
 * Searches cached tokens on the state's current chain and publishes the matches as searchResults.
 */
package app.tokens

internal class TokenSearchCollector(
    private val viewModel: TokenListViewModel,
) {
    suspend operator fun invoke(query: String) {
        val chainId = viewModel.mutableState.value.chainId
        // An empty or one-character query skips the repository and clears the results.
        val results = if (query.length >= 2) {
            viewModel.tokenListRepository.searchCachedTokens(chainId, query)
        } else {
            emptyList()
        }
        viewModel.mutableState.value = viewModel.mutableState.value.copy(searchResults = results)
    }
}
