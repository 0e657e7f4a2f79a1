/*
 * Fills the custom-token form from on-chain metadata, and both outcomes clear isDetecting; a
 * failed fetch keeps the user's typed fields and sets only an error.
 */
package app.tokens

import app.chain.ChainInfo

/**
 * Probes the chain for an address's ERC-20 metadata and folds whatever it returns
 * (falling back to any user-typed values) into the custom-token form.
 */
internal class AutoDetectTokenAction(
    private val viewModel: TokenListViewModel,
    private val address: String,
    private val chain: ChainInfo,
) {
    suspend operator fun invoke() {
        viewModel.tokenRepository.fetchTokenInfo(chain, address)
            .onSuccess { result ->
                val prefix = viewModel.mutableState.value.customForm
                // Symbol and name fall back to the typed values, but the error test checks the
                // fetched symbol: a fetched "" with typed "ABC" keeps "ABC" yet still reports an
                // invalid contract.
                val symbol = result.symbol.ifEmpty { prefix.symbol }
                // Decimals has no fallback, so the fetched number always replaces the typed text;
                // for example, 18 becomes "18".
                val decimals = result.decimals.toString()
                val name = result.name.ifEmpty { prefix.name }
                viewModel.mutableState.value = viewModel.mutableState.value.copy(
                    customForm = prefix.copy(
                        symbol = symbol,
                        decimals = decimals,
                        name = name,
                        isDetecting = false,
                        error = if (result.symbol.isEmpty()) {
                            "Not a valid ERC-20 contract"
                        } else {
                            null
                        },
                    ),
                )
            }
            .onFailure {
                val prefix = viewModel.mutableState.value.customForm
                viewModel.mutableState.value = viewModel.mutableState.value.copy(
                    customForm = prefix.copy(
                        isDetecting = false,
                        error = "Auto-detect failed — check RPC",
                    ),
                )
            }
    }
}
