/*
 * Fetches token metadata for an address and, if the state's tokenPreview still holds that address,
 * replaces customTokenPreview with token details or an error preview. Both outcomes use the same
 * guard, so a late reply for an earlier address is discarded.
 */
package app.tokens

import app.chain.ChainInfo

/**
 * Queries the chain for the address's ERC-20 metadata and shows the result,
 * or an error, as the token preview.
 */
internal class ValidateTokenAddressAction(
    private val viewModel: TokenListViewModel,
    private val address: String,
    private val chain: ChainInfo,
) {
    suspend operator fun invoke() {
        viewModel.tokenRepository.fetchTokenInfo(chain, address)
            .onSuccess { result ->
                // Only apply if the user hasn't changed the address since this
                // fetch started.
                val currentPreview = viewModel.mutableState.value.tokenPreview
                // With no preview, the safe call gives null, which never equals the non-null
                // address, so the result is dropped.
                if (currentPreview?.address != address) return@onSuccess

                // An empty symbol is treated as "not a token contract", and the preview then
                // carries only the address, the chain and the error.
                val preview = if (result.symbol.isEmpty()) {
                    val message = "Not a valid ERC-20 on ${chain.name}"
                    CustomTokenPreview(
                        address = address,
                        chainId = chain.chainId,
                        error = message,
                    )
                } else {
                    CustomTokenPreview(
                        address = address,
                        chainId = chain.chainId,
                        name = result.name.ifEmpty { result.symbol },
                        symbol = result.symbol,
                        decimals = result.decimals,
                    )
                }
                viewModel.mutableState.value = viewModel.mutableState.value.copy(
                    customTokenPreview = preview,
                )
            }
            .onFailure {
                val currentPreview = viewModel.mutableState.value.tokenPreview
                // A failed fetch yields an error preview instead of keeping the old one, but only
                // under the same address guard.
                if (currentPreview?.address == address) {
                    viewModel.mutableState.value = viewModel.mutableState.value.copy(
                        customTokenPreview = CustomTokenPreview(
                            address = address,
                            chainId = chain.chainId,
                            error = "Could not reach RPC — check network",
                        ),
                    )
                }
            }
    }
}
