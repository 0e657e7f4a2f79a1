package app.transfer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chain.ChainRepository
import app.chain2.PriceRepository
import app.chain2.TokenRepository
import app.chain2.Web3jRegistry
import app.transactions.TransactionTracker
import app.wallet.ui2.ChainTokenState
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import wallet.AccountManager

/**
 * Holds the send flow's UI state; callers mutate it through mutableState, so every write replaces
 * the whole SendState via copy rather than changing fields in place.
 */
class SendViewModel(
    val walletManager: AccountManager,
    val tokenRepository: Web3jRegistry,
    val priceRepository: PriceRepository,
    val chainListRepository: ChainRepository,
    val tokenListRepository: TokenRepository,
    val pendingTxRepository: TransactionTracker
) : ViewModel() {

    /**
     * Starts with isLoading true and no tokens; the first emission from the token provider clears
     * isLoading.
     */
    val mutableState = MutableStateFlow(
        SendState(
            tokens = emptyList(),
            isLoading = true,
            filterChain = null,
            searchQuery = "",
            selectedToken = null,
            step = InputField.AMOUNT,
            walletAccounts = emptyList(),
            selectedTokenId = "",
            recipientAddress = "",
            amountDisplayText = "",
            networkFee = BigInteger.ZERO,
            usdAmount = BigDecimal.ZERO,
            showConfirmation = false,
            isSending = false,
            txHash = null,
            errorMessage = null,
            isScanning = false
        )
    )
    val state: StateFlow<SendState> = mutableState

    /**
     * Accounts are published before the token stream is collected, so the account list can show
     * while tokens are still loading.
     */
    init {
        viewModelScope.launch {
            val accounts = walletManager.getWalletAccounts()
            mutableState.value = mutableState.value.copy(walletAccounts = accounts)

            val provider = ChainTokenProvider(chainListRepository, tokenListRepository, walletManager, tokenRepository, priceRepository)
            // Each emission replaces the whole token list, then reloads balance and price for
            // every token on that list.
            provider.tokens().collect { tokenList ->
                mutableState.value = mutableState.value.copy(tokens = tokenList, isLoading = false)
                // Without a primary wallet address no per-token loads are started, so tokens keep
                // whatever loading flags the provider gave them.
                val primaryWallet = walletManager.getPrimaryWallet()
                val primaryAddr = primaryWallet?.address
                if (primaryAddr != null) {
                    tokenList.forEach { token ->
                        coroutineScope {
                            launch { loadPrice(primaryAddr, token) }
                            launch { loadQuote(primaryAddr, token) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both outcomes clear isBalanceLoading; a failure also sets balanceError and leaves the old
     * balance in place.
     */
    private suspend fun loadPrice(address: String, token: ChainTokenState) {
        val priceResult = tokenRepository.callOnChain(address, token.tokenAddress, token.tokenDecimals, token.chain)
        priceResult.onSuccess { tokenBalance ->
            updateToken(token) { it.copy(balance = tokenBalance, isBalanceLoading = false) }
        }
        priceResult.onFailure {
            updateToken(token) { it.copy(isBalanceLoading = false, balanceError = true) }
        }
    }

    /**
     * The price is only fetched after the native balance succeeds; a failed price still stores the
     * balance, leaving the previous price untouched.
     */
    private suspend fun loadQuote(address: String, token: ChainTokenState) {
        val balResult = tokenRepository.fetchBalance(token.chain, address)
        balResult.onSuccess { nativeBalance ->
            val priceResult = priceRepository.fetchPrice(token.chain.coinGeckoId)
            priceResult.onSuccess { usdPrice -> updateToken(token) { it.copy(balance = nativeBalance, price = usdPrice, isBalanceLoading = false) } }
            priceResult.onFailure { updateToken(token) { it.copy(balance = nativeBalance, isBalanceLoading = false) } }
        }
        balResult.onFailure { updateToken(token) { it.copy(isBalanceLoading = false, balanceError = true) } }
    }

    fun clearInputs() {
        mutableState.value = mutableState.value.copy(selectedToken = null, step = InputField.AMOUNT, recipientAddress = "", amountDisplayText = "", txHash = null, errorMessage = null)
    }

    fun resetAmountField() {
        // Ignored while a send is in flight, so the confirmation cannot be dismissed mid-send.
        if (mutableState.value.isSending) return
        mutableState.value = mutableState.value.copy(showConfirmation = false, errorMessage = null)
    }

    fun selectAmountMode() {
        mutableState.value = mutableState.value.copy(step = InputField.AMOUNT, errorMessage = null)
    }

    fun setConfirming(confirming: Boolean) {
        mutableState.value = mutableState.value.copy(isScanning = confirming)
    }

    /**
     * Tokens are matched by "chainId:tokenAddress", so every list entry with the same key gets the
     * transform. If no entry matches, for example after a newer emission replaced the list, the
     * update is dropped.
     */
    fun updateToken(token: ChainTokenState, transform: (ChainTokenState) -> ChainTokenState) {
        val key = "${token.chain.chainId}:${token.tokenAddress}"
        val current = mutableState.value
        val updatedList = current.tokens.map {
            if ("${it.chain.chainId}:${it.tokenAddress}" == key) transform(it) else it
        }
        // Reads and writes the state value without a lock; concurrent loaders can overwrite each
        // other's updates.
        mutableState.value = current.copy(tokens = updatedList)
    }
}
