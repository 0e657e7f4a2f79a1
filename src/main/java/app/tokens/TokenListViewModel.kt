/*
 * Keeps the token screen's whole state in one SearchState flow, which screen callbacks update and
 * which package-level collectors and jobs also write. Construction starts those collectors and a
 * data refresh. Each callback changes state synchronously, then launches slower work such as
 * address validation, saving or visibility changes on viewModelScope. Custom-token sheet input is
 * validated here before a job stores it.
 */
package app.tokens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chain.ChainInfo
import app.chain.ChainRegistry
import app.chain.ChainRepository
import app.chain2.HiddenChainRepository
import app.chain2.TokenRepository
import app.chain2.Web3jRegistry
import app.wallet.entity.CachedTokenEntity
import app.wallet.entity.UserTokenEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Hilt injects the four repositories, which are public so the package-level jobs can reach them
 * through the view model.
 */
@HiltViewModel
class TokenListViewModel @Inject constructor(
    val tokenListRepository: TokenRepository,
    val tokenRepository: Web3jRegistry,
    val chainListRepository: ChainRepository,
    val visibilityRepository: HiddenChainRepository
) : ViewModel() {
    /**
     * Public and exposed as a plain JVM field so code outside the class can replace the state;
     * chain 1 starts selected, with the registry's default chains as the initial list.
     */
    @JvmField
    val mutableState = MutableStateFlow(
        SearchState(
            chains = ChainRegistry.defaultChains,
            hiddenChainIds = emptySet(),
            userTokens = emptyList(),
            allTokens = emptyList(),
            searchResults = emptyList(),
            query = "",
            selectedChainId = 1L,
            isLoading = false,
            customTokenPreview = null,
            showAddCustomSheet = false,
            customForm = CustomTokenForm()
        )
    )

    val state: StateFlow<SearchState> = mutableState

    /** Current search text, exactly as typed. */
    val searchQuery = MutableStateFlow("")

    /**
     * Each collector gets its own coroutine so none waits on another; only the refresh runs on the
     * IO dispatcher.
     */
    init {
        viewModelScope.launch { collectChains(this@TokenListViewModel) }
        viewModelScope.launch { collectHiddenChains(this@TokenListViewModel) }
        viewModelScope.launch { collectCoins(this@TokenListViewModel) }
        viewModelScope.launch { collectTokens(this@TokenListViewModel) }
        viewModelScope.launch { collectSearchResults(this@TokenListViewModel) }
        viewModelScope.launch(Dispatchers.IO) { refreshTokenData(this@TokenListViewModel) }
    }

    /**
     * The raw text goes into both searchQuery and state.query, while only the trimmed text decides
     * whether a custom-token preview is needed, so surrounding spaces don't block a match.
     */
    fun setSearchQuery(query: String) {
        searchQuery.value = query
        mutableState.value = mutableState.value.copy(query = query)

        val trimmed = query.trim()
        if (AddressPatterns.addressPattern.matches(trimmed)) {
            // If the selected chain id is not in chains, this returns without touching
            // customTokenPreview, so any earlier preview stays as it was.
            val chain = state.value.chains.firstOrNull { it.chainId == state.value.selectedChainId }
                ?: return
            // The preview starts with isLoading true, which makes importCustomTokenPreview ignore
            // it until validation updates it.
            mutableState.value = mutableState.value.copy(
                customTokenPreview = TokenDraft(address = trimmed, chainId = chain.chainId, logoUri = null, isLoading = true)
            )
            // Each matching change launches a separate validation; earlier ones are not cancelled
            // here.
            viewModelScope.launch(Dispatchers.IO) {
                validateTokenAddress(this@TokenListViewModel, trimmed, chain)
            }
        } else {
            // Any non-address text clears the preview, including the empty text sent by
            // clearSearch.
            mutableState.value = mutableState.value.copy(customTokenPreview = null)
        }
    }

    /**
     * Runs setTokenLogo without switching dispatcher; both remove callbacks below also end up
     * here.
     */
    fun fetchTokenInfo(chainId: Long, address: String) {
        viewModelScope.launch {
            setTokenLogo(this@TokenListViewModel, chainId, address)
        }
    }

    /** The screen's callbacks under the names it calls them by. */
    fun onSearchQueryChange(query: String) = setSearchQuery(query)
    fun onQueryChange(query: String) = setSearchQuery(query)
    fun clearSearch() = setSearchQuery("")
    /**
     * EnableTokenAction is built with the view model and the token, then invoked inside the
     * coroutine.
     */
    fun addToken(token: CachedTokenEntity) {
        viewModelScope.launch { EnableTokenAction(this@TokenListViewModel, token)() }
    }
    fun removeToken(token: CachedTokenEntity) = fetchTokenInfo(token.chainId, token.address)
    fun removeUserToken(token: UserTokenEntity) = fetchTokenInfo(token.chainId, token.address)

    /** A visible token is stored hidden and a hidden one visible. */
    fun toggleTokenVisibility(token: UserTokenEntity) {
        // isVisible is passed as the hidden flag and the job writes its negation, so a visible
        // token (true) is stored with visibility false.
        viewModelScope.launch { setTokenHiddenInDbJob(this@TokenListViewModel, token.chainId, token.address, token.isVisible) }
    }

    /** The custom form's fields in the order ExecutorTask takes them; a null keeps the field. */
    fun onCustomFormChange(address: String?, symbol: String?, decimals: String?, name: String?) =
        ExecutorTask(4, this, TokenListViewModel::class.java, "onCustomFormChange",
            "onCustomFormChange(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0)
            .invoke(address, symbol, decimals, name)

    // Moved from app/events/MnemonicLoader.kt (kind 18).
    fun selectChain(chainId: Long) {
        // Switching chains clears results, query and isLoading in one state write, before any new
        // data arrives.
        mutableState.value = mutableState.value.copy(searchResults = emptyList(), query = "", selectedChainId = chainId, isLoading = false)
        searchQuery.value = ""
        viewModelScope.launch(Dispatchers.IO) {
            // Then refreshes the newly selected chain's token list off the main thread.
            deleteTokenJob(this@TokenListViewModel, chainId)
        }
    }

    // Moved from app/transaction/ClickAction.kt (kind 12).
    fun toggleChainVisibility(id: Long) {
        val viewModel = this
        // Read at click time and passed as hidden, so a hidden id leads to setChainHidden(id,
        // false) and a visible one to setChainHidden(id, true).
        val contains = viewModel.state.value.hiddenIds.contains(id)
        viewModel.viewModelScope.launch {
            setTokenHiddenJob(viewModel, id, contains)
        }
    }

    // Moved from app/focus/FocusActionRef.kt (kinds 16 to 20).
    fun openAddCustomSheet() {
        // Opening always starts from an empty form, dropping values left from a previous opening.
        val viewModel = this
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            showAddCustomSheet = true, customForm = CustomTokenForm()
        )
    }

    fun importCustomTokenPreview() {
        val viewModel = this
        val preview = viewModel.mutableState.value.customTokenPreview
        // Only a finished, error-free preview with a symbol is imported; otherwise the tap does
        // nothing and sets no error.
        if (preview != null && !preview.isLoading && preview.error == null && preview.symbol.isNotEmpty()) {
            viewModel.viewModelScope.launch {
                AddTokenAction(viewModel, preview)()
            }
        }
    }

    fun autoDetectCustomForm() {
        val viewModel = this
        val form = viewModel.mutableState.value.customForm
        val address = form.address.trim()
        if (AddressPatterns.addressPattern.matches(address)) {
            val chain = viewModel.mutableState.value.chains.find {
                it.chainId == viewModel.mutableState.value.selectedChainId
            }
            // With no chain matching the selected id, neither the detecting flag nor an error is
            // set.
            if (chain != null) {
                // isDetecting is raised and any old error cleared before the IO launch, so the
                // sheet reflects the request at once.
                viewModel.mutableState.value = viewModel.mutableState.value.copy(
                    customForm = form.copy(isDetecting = true, error = null)
                )
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    AutoDetectTokenAction(viewModel, address, chain)()
                }
            }
        } else {
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                customForm = form.copy(error = "Invalid contract address")
            )
        }
    }

    fun saveCustomToken() {
        val viewModel = this
        // One snapshot serves every branch and is handed to the save job, which takes the chain id
        // from it.
        val currentState = viewModel.mutableState.value
        val form = currentState.customForm
        val address = form.address.trim()
        // Checks run in the order address, symbol, decimals, so only the first failing field's
        // error is shown.
        when {
            !AddressPatterns.addressPattern.matches(address) ->
                viewModel.mutableState.value = currentState.copy(
                    customForm = form.copy(error = "Invalid contract address")
                )
            form.symbol.isBlank() ->
                viewModel.mutableState.value = currentState.copy(
                    customForm = form.copy(error = "Symbol required")
                )
            else -> {
                val decimals = form.decimals.toIntOrNull()
                // toIntOrNull gives null for empty or non-numeric text, so "18" and "0" save while
                // "", "1.5", "-1" and "78" give the decimals error.
                if (decimals != null && decimals in 0..77) {
                    // The sheet stays open until the save job finishes, because the job itself
                    // closes it.
                    viewModel.viewModelScope.launch {
                        saveCustomTokenJob(
                            viewModel,
                            currentState,
                            address = address,
                            form = form,
                            decimals = decimals
                        )
                    }
                } else {
                    viewModel.mutableState.value = currentState.copy(
                        customForm = form.copy(error = "Decimals must be 0–77")
                    )
                }
            }
        }
    }

    fun closeAddCustomSheet() {
        val viewModel = this
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            showAddCustomSheet = false, customForm = CustomTokenForm()
        )
    }
}

// The members the view model starts, each the body of its own class in this package.
private suspend fun collectChains(vm: TokenListViewModel) = ObserveChainsCoroutine(vm)(vm.viewModelScope)
/**
 * Like collectChains, these build their object with the view model and invoke it, the first three
 * also passing viewModelScope.
 */
private suspend fun collectHiddenChains(vm: TokenListViewModel) = ObserveTokensCoroutine(vm)(vm.viewModelScope)
private suspend fun collectCoins(vm: TokenListViewModel) = ObserveCachedCoroutine(vm)(vm.viewModelScope)
private suspend fun collectTokens(vm: TokenListViewModel) = CollectLatestCoroutine(vm)(vm.viewModelScope)
private suspend fun collectSearchResults(vm: TokenListViewModel) = SearchDebounceCollector(vm)()
private suspend fun refreshTokenData(vm: TokenListViewModel) = ResyncTokensCollector(vm)()
/**
 * Validation receives the trimmed address and the chain resolved from the selected chain id.
 */
private suspend fun validateTokenAddress(vm: TokenListViewModel, address: String, chain: ChainInfo) =
    ValidateTokenAddressAction(vm, address, chain)()
private suspend fun setTokenLogo(vm: TokenListViewModel, chainId: Long, address: String) =
    SetTokenLogoAction(vm, chainId, address)()
