/*
 * Each kind maps to the handler for one value from the send screen: a scanned address, a chosen
 * token, search text, a chain filter, a typed address or a typed amount. Each handler casts its
 * argument to the type that kind expects, so a wrong type throws ClassCastException. It then
 * writes a copy of the view model's state. Choosing a token also resets the form and starts a
 * fiat-value load for its chain on the IO dispatcher.
 */
package app.transfer

import app.chain.ChainInfo
import app.wallet.ui2.ChainTokenState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class SendInputCallback(private val viewModel: SendViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val s = o as String
                val trim = s.trim()
                val state = viewModel.mutableState
                // A scan is accepted only if, once trimmed, it starts with "0x" and is 42
                // characters long. Either way scanning ends. A rejected scan keeps the previous
                // recipient.
                if (!trim.startsWith("0x") || trim.length != 42) {
                    state.value = state.value.copy(isScanning = false)
                } else {
                    state.value = state.value.copy(recipientAddress = trim, errorMessage = null, isScanning = false)
                }
            }
            1 -> {
                val token = o as ChainTokenState
                val state = viewModel.mutableState
                // Choosing a token clears the recipient, amount, hash and error, so values entered
                // for the previous token are not carried over. Wallet accounts are read again at
                // the same time.
                state.value = state.value.copy(
                    selectedToken = token,
                    step = InputField.AMOUNT,
                    walletAccounts = viewModel.walletManager.getWalletAccounts(),
                    recipientAddress = "",
                    amountDisplayText = "",
                    txHash = null,
                    errorMessage = null
                )
                val chain = token.chain
                viewModel.viewModelScope.launch(Dispatchers.IO) { FiatValueUpdater(viewModel, chain).update() }
            }
            2 -> {
                val s = o as String
                val state = viewModel.mutableState
                state.value = state.value.copy(searchQuery = s)
            }
            3 -> {
                // A null chain is accepted and stored as filterChain, which is the value the state
                // starts with.
                val chainInfo = o as ChainInfo?
                val state = viewModel.mutableState
                state.value = state.value.copy(filterChain = chainInfo)
            }
            4 -> {
                val s = o as String
                val state = viewModel.mutableState
                // The typed address is stored untrimmed. Trimming and the format check happen only
                // when continuing (kind 10) or sending (kind 7) in SendActionCallback.
                state.value = state.value.copy(recipientAddress = s, errorMessage = null)
            }
            else -> {
                val s = o as String
                val state = viewModel.mutableState
                // The amount is stored as raw text. It is parsed to BigDecimal only when
                // continuing or sending.
                state.value = state.value.copy(amountDisplayText = s, errorMessage = null)
            }
        }
    }
}
