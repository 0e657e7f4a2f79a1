/*
 * Copies a ChainEntry into a user chain in the chain repository and answers the entry's session
 * request directly. On success the dApp receives the string "null" as the result. On failure the
 * state gets an error message and the dApp gets an error response.
 */
package app.data.model

import app.wallet.entity.UserChainEntity

internal class ChainSaver(
    private val viewModel: WalletConnectViewModel,
    private val chain: ChainEntry
) {

    suspend fun save() {
        try {
            // The fields are copied one-to-one; only chainName is renamed, to name.
            viewModel.chainRepository.addUserChain(
                UserChainEntity(
                    chainId     = chain.chainId,
                    name        = chain.chainName,
                    symbol      = chain.symbol,
                    rpcUrl      = chain.rpcUrl,
                    explorerUrl = chain.explorerUrl,
                    decimals    = chain.decimals
                )
            )
            // Sent only after the insert returns, so the dApp never sees success for a chain that
            // failed to save.
            viewModel.wcManager.respondWithResult(chain.sessionRequest, "null")
        } catch (e: Exception) {
            viewModel.stateFlow.value = viewModel.stateFlow.value.copy(error = "Failed to save chain: ${e.message}")
            // A missing exception message falls back to "Save failed".
            viewModel.wcManager.respondWithError(chain.sessionRequest, e.message ?: "Save failed", code = -32000)
        }
    }
}
