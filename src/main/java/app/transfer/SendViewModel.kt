/*
 * The send flow's state lives in one MutableStateFlow of SendState, reachable under several
 * property names that all return that same flow. On creation, the view model loads the wallet
 * accounts and then calls collectSelection in the same coroutine. The balance loaders write into
 * the token list through updateToken. The screen's callbacks use the small setters to move between
 * steps, scanning and the confirmation dialog.
 */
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wallet.AccountManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SendViewModel @Inject constructor(
    val walletManager: AccountManager,
    val tokenRepository: Web3jRegistry,
    val priceRepository: PriceRepository,
    val chainListRepository: ChainRepository,
    val tokenListRepository: TokenRepository,
    val pendingTxRepository: TransactionTracker
) : ViewModel() {

    /**
     * The form starts empty at the AMOUNT step, with no token selected, zero gas price and fee,
     * and isLoadingTokens true.
     */
    val mutableState = MutableStateFlow(
        SendState(
            tokens = emptyList(),
            isLoadingTokens = true,
            filterChain = null,
            searchQuery = "",
            selectedToken = null,
            step = InputField.AMOUNT,
            walletAccounts = emptyList(),
            fromAddress = "",
            recipientAddress = "",
            amountDisplayText = "",
            gasPrice = BigInteger.ZERO,
            estimatedFee = BigDecimal.ZERO,
            showConfirmation = false,
            isSending = false,
            txHash = null,
            errorMessage = null,
            isScanning = false
        )
    )
    val state = mutableState
    /** The same state under the names the loaders and actions write it by. */
    val _state get() = mutableState
    val stateFlow get() = mutableState

    init {
        // Accounts are written before collectSelection is called, so they are already in state
        // before any work it starts.
        viewModelScope.launch {
            val accounts = walletManager.getWalletAccounts()
            mutableState.value = mutableState.value.copy(walletAccounts = accounts)

            // The selected account's tokens are (re)loaded on each account change
            // (CollectSelectionContinuation, SyncTokensAction).
            collectSelection(this@SendViewModel)
        }
    }

    /**
     * The token balance is read through callOnChain with the contract address and decimals.
     * Success stores the balance and clears isLoading. Failure clears isLoading and sets
     * balanceError but keeps the old balance.
     */
    suspend fun loadFiat(address: String, token: ChainTokenState) {
        val priceResult = tokenRepository.callOnChain(address, token.tokenAddress, token.tokenDecimals, token.chain)
        priceResult.onSuccess { tokenBalance ->
            updateToken(token) { it.copy(balance = tokenBalance, isLoading = false) }
        }
        priceResult.onFailure {
            updateToken(token) { it.copy(isLoading = false, balanceError = true) }
        }
    }

    /**
     * The native balance is fetched first, and the price is requested only if that succeeds. A
     * failed price still stores the balance and keeps the old priceUsd. A failed balance sets
     * balanceError and skips the price request.
     */
    suspend fun loadGas(address: String, token: ChainTokenState) {
        val balResult = tokenRepository.fetchBalance(token.chain, address)
        balResult.onSuccess { nativeBalance ->
            val priceResult = priceRepository.fetchPrice(token.chain.coinGeckoId)
            priceResult.onSuccess { usdPrice -> updateToken(token) { it.copy(balance = nativeBalance, priceUsd = usdPrice.priceUsd, isLoading = false) } }
            priceResult.onFailure { updateToken(token) { it.copy(balance = nativeBalance, isLoading = false) } }
        }
        balResult.onFailure { updateToken(token) { it.copy(isLoading = false, balanceError = true) } }
    }

    /** Loads the tokens of [walletId]: its chains' native coins and the user's tokens, with balances. */
    suspend fun syncTokens(walletId: String) = coroutineScope { SyncTokensAction(this@SendViewModel, walletId, this).run() }

    /**
     * showConfirmation and isSending are left as they are, so clearing during a send does not stop
     * it.
     */
    fun clearInputs() {
        mutableState.value = mutableState.value.copy(selectedToken = null, step = InputField.AMOUNT, recipientAddress = "", amountDisplayText = "", txHash = null, errorMessage = null)
    }

    fun resetAmountField() {
        // The confirmation cannot be dismissed while a transaction is sending.
        if (mutableState.value.isSending) return
        mutableState.value = mutableState.value.copy(showConfirmation = false, errorMessage = null)
    }

    fun selectAmountMode() {
        mutableState.value = mutableState.value.copy(step = InputField.AMOUNT, errorMessage = null)
    }

    /**
     * This writes isScanning, not showConfirmation. SendActionCallback kind 9 passes true and kind
     * 3 passes false.
     */
    fun setConfirming(confirming: Boolean) {
        mutableState.value = mutableState.value.copy(isScanning = confirming)
    }

    /**
     * Tokens are matched on "chainId:tokenAddress", so chain 1 with address A gives "1:A", and
     * every entry with that key is transformed. If no entry matches, the list stays the same.
     */
    fun updateToken(token: ChainTokenState, transform: (ChainTokenState) -> ChainTokenState) {
        val key = "${token.chain.chainId}:${token.tokenAddress}"
        // The loaders run at once on IO: an atomic update keeps one's balance from overwriting
        // another's (a lost update left a funded token at 0, out of the picker).
        mutableState.update { current ->
        val updatedList = current.tokens.map {
            if ("${it.chain.chainId}:${it.tokenAddress}" == key) transform(it) else it
        }
        current.copy(tokens = updatedList)
        }
    }
}
