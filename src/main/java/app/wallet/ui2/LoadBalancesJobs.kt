package app.wallet.ui2

import kotlinx.coroutines.CoroutineScope

/** Loads the balances and prices of newly listed native coins. */
class LoadNativeBalancesJob(
    private val tokens: List<ChainTokenState>,
    private val viewModel: TokenViewModel,
    private val address: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = TokenBalanceLoader(tokens.toMutableList(), viewModel, address).load(scope)
}

/** Loads the balances of newly listed ERC-20 tokens. */
class LoadTokenBalancesJob(
    private val tokens: List<ChainTokenState>,
    private val viewModel: TokenViewModel,
    private val address: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = TokenBalanceLoader(tokens.toMutableList(), viewModel, address).load(scope)
}
