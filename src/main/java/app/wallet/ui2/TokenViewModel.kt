/*
 * Drives the wallet home screen through one HomeState flow that holds a row per chain coin or
 * token. At start it rebuilds the rows from the merged chain list. It reloads every row's balance
 * and price when the selected address changes or refresh is called. Row loads run in parallel and
 * each writes back only its own row, and only while its address is still current. Scanner,
 * WalletConnect and hide actions set one-shot fields that the clear functions reset.
 */
package app.wallet.ui2

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chain.ChainRegistry
import app.chain.ChainRepository
import app.chain2.HiddenChainRepository
import app.chain2.PriceRepository
import app.chain2.TokenRepository
import app.chain2.Web3jRegistry
import app.wallet.WalletConnectRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update as updateFlow
import kotlinx.coroutines.launch
import wallet.AccountManager
import deeplink.extractWalletConnectUri
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// ── ViewModel ────────────────────────────────────────────────────────────────

@HiltViewModel
class TokenViewModel @Inject constructor(
    private val walletManager: AccountManager,
    private val tokenRepository: Web3jRegistry,
    private val priceRepository: PriceRepository,
    val visibilityRepository: HiddenChainRepository,
    internal val chainListRepository: ChainRepository,
    val tokenListRepository: TokenRepository,
    private val wcManager: WalletConnectRepository,
) : ViewModel() {

    /**
     * Rows are keyed as chain id, colon, token address; a native row has an empty token address,
     * so chain 1's coin sits under "1:".
     */
    private val tokenBalances = mutableMapOf<String, ChainTokenState>()

    /**
     * Until the merged chains load, the list holds one native row per registry chain, each with
     * its default values and isLoading set.
     */
    private val _state = MutableStateFlow(
        HomeState(
            tokens = ChainRegistry.chains
                .map { ChainTokenState(chain = it) },
        )
    )
    val state: StateFlow<HomeState> = _state
    /** The home state under the name the token list rebuild writes it by. */
    val uiState get() = _state
    internal val chainRepository get() = chainListRepository

    /**
     * Only the job started by refresh is kept, so a later refresh cancels an earlier one before
     * fetching again.
     */
    private var refreshJob: Job? = null

    init {
        // Load all chains, then rebuild the token list from them
        viewModelScope.launch {
            chainListRepository.ensureAllChainsLoaded()
            // first takes only the list present right after ensureAllChainsLoaded has returned.
            val chains     = chainListRepository.mergedChains.first()
            val initial    = chains.map { chain ->
                tokenBalances["${chain.chainId}:"] ?: ChainTokenState(
                    chain             = chain,
                    isVisible         = visibilityRepository.hiddenChainIds.isNotChainHidden(chain.chainId),
                    tokenName         = chain.name,
                    tokenSymbol       = chain.symbol,
                )
            }
            initial.forEach { tokenBalances["${it.chain.chainId}:${it.tokenAddress}"] = it }
            // The registry rows are replaced wholesale, so a chain absent from the merged list
            // loses its row.
            _state.value = _state.value.copy(tokens = initial)
            // Load the rebuilt rows, then keep the list in step with the chains, the user's tokens
            // and the hidden chains
            refresh()
            viewModelScope.launch(block = ObserveTokensJob(this@TokenViewModel))
        }

        // Observe account changes
        viewModelScope.launch {
            walletManager.selectedAccount.collect { s ->
                if (s != null) {
                    // The selected account's address and name are shown; no account leaves the
                    // last address in place.
                    _state.value = _state.value.copy(address = s.address, accountName = s.name)
                }
            }
        }

        // Fetch all chains whenever a new address becomes known
        viewModelScope.launch(Dispatchers.IO) {
            // Every row update emits a new HomeState, so distinctUntilChanged refetches only when
            // the address itself changes; an empty address fetches nothing.
            _state.map { it.address }.distinctUntilChanged().collect { addr ->
                if (addr.isNotEmpty()) fetchAllChains(addr)
            }
        }
    }

    fun refresh() {
        val addr = _state.value.address
        // Returns early until an account address is known, so the call in init can do nothing.
        if (addr.isEmpty()) return
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(Dispatchers.IO) { fetchAllChains(addr) }
    }

    // ── Fetch all chains in parallel ──────────────────────────────────────

    private suspend fun fetchAllChains(address: String) {
        _state.value = _state.value.copy(isLoading = true)
        // coroutineScope returns only after every row load started from this snapshot of the list
        // has finished; rows added later are not loaded in this pass.
        coroutineScope {
            TokenBalanceLoader(_state.value.tokens.toMutableList(), this@TokenViewModel, address).load(this)
        }
        _state.value = _state.value.copy(isLoading = false)
    }

    /** Long-press, then confirm: a native row hides its chain, a token row toggles the token. */
    fun hideToken(token: ChainTokenState) {
        viewModelScope.launch {
            // The write runs in viewModelScope, and the row in _state is not changed here.
            if (token.isNative) RefreshTimerLambda(this@TokenViewModel, token.chain.chainId, true).invoke()
            else UpdateVisibilityLambda(this@TokenViewModel, token.chain.chainId, token.tokenAddress, token).invoke()
        }
    }

    /** Home's scan action: the scanner shows until a code is read or it is closed. */
    fun openScanner() {
        _state.value = _state.value.copy(isScanning = true)
    }

    /** ActionCallback kind 6: a scanned wc: link pairs and opens WalletConnect; a 0x address opens send. */
    fun onQrScanned(s: String) {
        // The scanner closes on every scan, including one that matches neither format.
        uiState.value = uiState.value.copy(isScanning = false)
        val s1 = s.trim()
        val s2 = extractWalletConnectUri(s1)
        Log.d("HomeScan", "handleScan: len=${s1.length}, wcExtract=${s2 != null}, prefix=${s1.take(40)}")
        if (s2 != null) {
            // The navigation flag is set as soon as pair returns, with an empty callback for its
            // outcome.
            wcManager.pair(s2) { }
            uiState.value = uiState.value.copy(shouldNavigateToWc = true)
        } else if (s1.startsWith("0x") && s1.length == 42) {
            // Forty characters after "0x" make 42, the length of a hex account address; the
            // characters after the prefix are not checked.
            uiState.value = uiState.value.copy(scannedAddress = s1)
        }
    }

    fun closeScanner() {
        _state.value = _state.value.copy(isScanning = false)
    }

    fun clearScannedAddress() {
        _state.value = _state.value.copy(scannedAddress = null)
    }

    fun clearWalletConnectNavigation() {
        _state.value = _state.value.copy(shouldNavigateToWc = false)
    }

    /**
     * If the balance fetch fails, only the loading flag is cleared and the old values stay. If the
     * price fetch fails, the new balance is still stored with the previous price, change and
     * total.
     */
    internal suspend fun loadTokenState(address: String, s: ChainTokenState) {
        val chain = s.chain
        val rawBalance = tokenRepository.fetchBalance(chain,address).getOrElse {
            updateTokenState(s, address) { it.copy(isLoading = false) }
            return
        }
        val cgPrice = priceRepository.fetchPrice(chain.coinGeckoId).getOrNull()
        // A balance of 2.5 at a price of 3000.0 gives a total of 7500.0; with no price, the old
        // total stays even though the balance changed.
        updateTokenState(s, address) {
            it.copy(
                balance   = rawBalance,
                priceUsd  = cgPrice?.priceUsd ?: it.priceUsd,
                change24h = cgPrice?.change24h ?: it.change24h,
                totalUsd  = if (cgPrice != null) rawBalance.toDouble() * cgPrice.priceUsd else it.totalUsd,
                isLoading = false,
            )
        }
    }

    /**
     * Reads a contract token's balance through callOnChain with its address and decimals. Price
     * and total are left unchanged, and a failure only clears the loading flag.
     */
    internal suspend fun loadBalance(address: String, s: ChainTokenState) {
        val result = tokenRepository.callOnChain(
            address, s.tokenAddress, s.tokenDecimals, s.chain
        ).getOrElse {
            updateTokenState(s, address) { it.copy(isLoading = false) }
            return
        }
        updateTokenState(s, address) { it.copy(balance = result, isLoading = false) }
    }

    private fun updateTokenState(
        s: ChainTokenState,
        expectedAddress: String,
        update: (ChainTokenState) -> ChainTokenState,
    ) {
        // Drops the result if its fetch started for an address that is no longer selected, so a
        // slow load cannot write into another account's list.
        if (_state.value.address != expectedAddress) return
        // Tokens are matched by chain id and token address
        val key = "${s.chain.chainId}:${s.tokenAddress}"
        // update reapplies the lambda when a parallel load changed the state in between, so
        // concurrent row writes are not lost. A row removed since the fetch began matches nothing.
        _state.updateFlow { current -> current.copy(
            tokens = current.tokens.map {
                if ("${it.chain.chainId}:${it.tokenAddress}" == key) update(it) else it
            }
        ) }
    }
}
