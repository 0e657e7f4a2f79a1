package app.wallet.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Starts one load per token in the given scope and waits for all of them.
 */

class TokenBalanceLoader(
    private val tokens: MutableList<ChainTokenState>,
    private val viewModel: TokenViewModel,
    private val address: String,
) {
    /**
     * All loads start before any is awaited, so chains are fetched in parallel. A failed await
     * throws here and cancels the rest of the enclosing scope.
     */
    suspend fun load(scope: CoroutineScope) {
        tokens.map { s ->
            scope.async {
                // Native coins are loaded with their price, other tokens through their contract
                if (s.isNative) viewModel.loadTokenState(address, s) else viewModel.loadBalance(address, s)
            }
        }.forEach { it.await() }
    }

}
