package app.wallet.ui2

import kotlinx.coroutines.CoroutineScope

/** Loads the balances (and, for native coins, the prices) of newly listed rows. */
class LoadNativeBalancesJob(
    private val tokens: List<ChainTokenState>,
    private val viewModel: TokenViewModel,
    private val address: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The loader works on its own mutable copy, so nothing it changes in that list reaches the
     * caller's list.
     */
    override suspend fun invoke(scope: CoroutineScope) = TokenBalanceLoader(tokens.toMutableList(), viewModel, address).load(scope)
}

/** Loads the balances of newly listed ERC-20 tokens: the same loader, which picks by row kind. */
typealias LoadTokenBalancesJob = LoadNativeBalancesJob
