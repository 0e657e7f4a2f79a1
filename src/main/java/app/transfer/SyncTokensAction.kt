/*
 * Builds the send screen's token list from all chains and the user's saved tokens, publishes it,
 * and then loads data for every token concurrently before clearing the loading flag. Each chain
 * contributes a native entry, and each saved token becomes a non-native entry only if its chainId
 * matches a known chain.
 */
package app.transfer

import app.wallet.ui2.ChainTokenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

class SyncTokensAction(
    private val viewModel: SendViewModel,
    private val walletId: String,
    private val scope: CoroutineScope
) {

    suspend fun run() {

        val stateFlow = viewModel.stateFlow
        // first() takes one snapshot of each flow, so later changes are not picked up by this run.
        val chains = viewModel.chainListRepository.chains.first()
        val entities = viewModel.tokenListRepository.observeUserTokens().first()

        val native = chains.map { ChainTokenState(chain = it) }
        val erc = entities.mapNotNull { entity ->
            chains.firstOrNull { it.chainId == entity.chainId }?.let { chain ->
                ChainTokenState(
                    chain = chain,
                    tokenAddress = entity.address,
                    tokenName = entity.name,
                    tokenSymbol = entity.symbol,
                    tokenLogoUri = entity.logoUri,
                    tokenDecimals = entity.decimals,
                    isNative = false
                )
            }
        }
        val list = native + erc
        stateFlow.value = stateFlow.value.copy(tokens = list)

        val jobs = list.map { token ->
            scope.async {
                // Each load is capped at 10 seconds, and a timeout yields null rather than an
                // error.
                withTimeoutOrNull(10_000) {
                    if (token.isNative)
                        viewModel.loadGas(walletId, token)
                    else
                        viewModel.loadFiat(walletId, token)
                }
            }
        }
        for (job in jobs) job.await()
        // Reached once every job has finished or timed out; an exception from a load is rethrown
        // by await, and then this line is skipped.
        stateFlow.value = stateFlow.value.copy(isLoadingTokens = false)
    }
}
