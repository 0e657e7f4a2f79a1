/*
 * Holds the send screen's immutable state, from the token list and filters through recipient, fee
 * and transaction outcome. Its computed properties derive the chain choices, the visible tokens
 * and the gas limit.
 */
package app.transfer

import app.chain.ChainInfo
import app.wallet.ui2.ChainTokenState
import wallet.WalletAccount
import java.math.BigDecimal
import java.math.BigInteger

data class SendState(
    val tokens: List<ChainTokenState>,
    val isLoadingTokens: Boolean,
    val filterChain: ChainInfo?,
    val searchQuery: String,
    val selectedToken: ChainTokenState?,
    val step: InputField,
    val walletAccounts: List<WalletAccount>,
    val fromAddress: String,
    val recipientAddress: String,
    val amountDisplayText: String,
    val gasPrice: BigInteger,
    val estimatedFee: BigDecimal,
    val showConfirmation: Boolean,
    val isSending: Boolean,
    val txHash: String?,
    val errorMessage: String?,
    val isScanning: Boolean,
) {
    /**
     * Each chain appears once, keyed by chainId, and only if one of its tokens has a positive
     * balance; first-seen order is kept.
     */
    val chains: List<ChainInfo> get() = tokens.filter { it.balance > BigDecimal.ZERO }.map { it.chain }.distinctBy { it.chainId }
    val filteredTokens: List<ChainTokenState> get() {
        var result = tokens.filter { it.balance > BigDecimal.ZERO }
        // A null filterChain keeps tokens from every chain.
        filterChain?.let { result = result.filter { t -> t.chain.chainId == it.chainId } }
        // Matching is case-sensitive, and a substring of the name or the symbol is enough; a blank
        // query skips this step.
        if (searchQuery.isNotBlank()) result = result.filter { t -> t.displayName.contains(searchQuery) || t.displaySymbol.contains(searchQuery) }
        return result
    }
    // Plain transfer gas unless a non-native token is selected
    val gasLimit: BigInteger get() = if (selectedToken?.isNative != false) BigInteger.valueOf(21000) else BigInteger.valueOf(65000)
}
