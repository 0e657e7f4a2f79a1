package app.tokens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chain.ChainRegistry
import app.chain.ChainRepository
import app.chain2.HiddenChainRepository
import app.chain2.TokenRepository
import app.chain2.Web3jRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TokenListViewModel(
    val tokenListRepository: TokenRepository,
    val tokenRepository: Web3jRegistry,
    val chainListRepository: ChainRepository,
    val visibilityRepository: HiddenChainRepository
) : ViewModel() {
    /**
     * Starts on chain 1 with the default chains and empty lists until the collectors fill them.
     */
    val mutableState = MutableStateFlow(
        SearchState(
            chains = ChainRegistry.defaultChains,
            hiddenChainIds = emptySet(),
            coins = emptyList(),
            tokens = emptyList(),
            filteredTokens = emptyList(),
            searchQuery = "",
            selectedChainId = 1L,
            isLoading = false,
            draft = null,
            isSaving = false,
            form = CustomTokenForm()
        )
    )

    /**
     * Read-only view of mutableState for observers.
     */
    val state: StateFlow<SearchState> = mutableState

    /** Current search text, exactly as typed. */
    val searchQuery = MutableStateFlow("")

    init {
        // Each collector runs in its own coroutine, and all of them are cancelled when the view
        // model is cleared.
        viewModelScope.launch { collectChains(this@TokenListViewModel) }
        viewModelScope.launch { collectHiddenChains(this@TokenListViewModel) }
        viewModelScope.launch { collectCoins(this@TokenListViewModel) }
        viewModelScope.launch { collectTokens(this@TokenListViewModel) }
        viewModelScope.launch { collectSearchResults(this@TokenListViewModel) }
        // The refresh runs on the IO dispatcher, so blocking work stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) { refreshTokenData(this@TokenListViewModel) }
    }

    fun setSearchQuery(query: String) {
        searchQuery.value = query
        mutableState.value = mutableState.value.copy(searchQuery = query)

        // Matching uses the trimmed text, while the stored query keeps it exactly as typed.
        val trimmed = query.trim()
        if (AddressPatterns.addressPattern.matches(trimmed)) {
            // If the selected chain id is not in the chain list, the function returns and the
            // previous draft stays.
            val chain = state.value.chains.firstOrNull { it.chainId == state.value.selectedChainId }
                ?: return
            mutableState.value = mutableState.value.copy(
                draft = TokenDraft(address = trimmed, chainId = chain.chainId, logoUri = null)
            )
            // Validation runs on IO with the chain captured here, so a later chain switch does not
            // change it.
            viewModelScope.launch(Dispatchers.IO) {
                validateTokenAddress(this@TokenListViewModel, trimmed, chain)
            }
        } else {
            // Any text that is not an address drops the pending draft.
            mutableState.value = mutableState.value.copy(draft = null)
        }
    }

    /**
     * Runs on the view model scope's default dispatcher, unlike the address validation.
     */
    fun fetchTokenInfo(chainId: Long, address: String) {
        viewModelScope.launch {
            setTokenLogo(this@TokenListViewModel, chainId, address)
        }
    }
}
