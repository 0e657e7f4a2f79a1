/*
 * Saves the draft token preview as a visible user token with an empty logo, then clears the query
 * and preview from the view model's state.
 */
package app.tokens

import app.wallet.entity.UserTokenEntity

internal class AddTokenAction(
    private val viewModel: TokenListViewModel,
    private val draft: CustomTokenPreview,
) {
    suspend operator fun invoke() {
        viewModel.tokenListRepository.userTokenDao.upsert(
            UserTokenEntity(
                chainId = draft.chainId,
                address = draft.address,
                name = draft.name,
                symbol = draft.symbol,
                decimals = draft.decimals,
                logoUri = "",
                isVisible = true,
                addedAt = System.currentTimeMillis(),
            ),
        )

        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            query = "",
            customTokenPreview = null,
        )
        // An empty query reaches the debounced search, which clears its results because queries
        // under two characters are not searched.
        viewModel.searchQuery.value = ""
    }
}
