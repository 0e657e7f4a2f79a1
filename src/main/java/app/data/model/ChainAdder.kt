/*
 * Saves a chain described by the constructor values as a user chain in the view model's chain
 * repository, then puts the originating WalletConnect request back into screen state as the
 * pending request. If saving throws, it records an error message in the state and sends the dApp
 * an error response for that request instead.
 */
package app.data.model

import app.wallet.WcSessionRequest
import app.wallet.entity.UserChainEntity

internal class ChainAdder(
    private val viewModel: WalletConnectViewModel,
    private val chainId: Long,
    private val chainName: String,
    private val rpcUrl: String,
    private val symbol: String,
    private val explorerUrl: String,
    private val decimals: Int,
    private val request: WcSessionRequest
) {

    suspend fun add() {
        try {
            viewModel.chainRepository.addUserChain(UserChainEntity(
                chainId = chainId, name = chainName, symbol = symbol,
                rpcUrl = rpcUrl, explorerUrl = explorerUrl, decimals = decimals
            ))
            // Runs only after addUserChain returns, so the request is placed in pendingRequest
            // only once the chain has been stored.
            viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                pendingRequest = request
            )
        } catch (e: Exception) {
            viewModel.stateFlow.value = viewModel.stateFlow.value.copy(error = "Failed to save chain: ${e.message}")
            // An exception without a message still sends non-empty error text, with code -32000.
            viewModel.wcManager.respondWithError(request, e.message ?: "Failed to add chain", code = -32000)
        }
    }
}
