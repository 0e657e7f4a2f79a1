/*
 * Copies a cached token's chain, address, name, symbol, decimals and logo URI into a visible
 * user-token row stamped with the current time, keeping the cached logo where the custom-token
 * path stores an empty one.
 */
package app.tokens

import app.wallet.entity.CachedTokenEntity
import app.wallet.entity.UserTokenEntity

/**
 * Stores a cached token as an enabled user token, built from the cached metadata.
 */
internal class EnableTokenAction(
    private val viewModel: TokenListViewModel,
    private val token: CachedTokenEntity,
) {
    suspend operator fun invoke() {
        viewModel.tokenListRepository.userTokenDao.upsert(
            UserTokenEntity(
                chainId = token.chainId,
                address = token.address,
                name = token.name,
                symbol = token.symbol,
                decimals = token.decimals,
                logoUri = token.logoUri,
                isVisible = true,
                addedAt = System.currentTimeMillis(),
            ),
        )
    }
}
