package app.tokens

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/** Live token-search: debounce the query and run the cache-only [TokenSearchCollector]. */
internal class SearchDebounceCollector(
    private val viewModel: TokenListViewModel,
) {
    /**
     * Runs until the collecting coroutine is cancelled; collectLatest cancels an in-flight search
     * when a newer query arrives.
     */
    suspend operator fun invoke() {
        val searcher = TokenSearchCollector(viewModel)
        // Debounce raw input, then search the local cache only — no remote call per keystroke.
        viewModel.searchQuery.debounce(300).collectLatest(searcher::invoke)
    }
}
