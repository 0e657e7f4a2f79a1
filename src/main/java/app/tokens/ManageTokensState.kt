package app.tokens

import app.chain.ChainInfo
import app.wallet.entity.CachedTokenEntity
import app.wallet.entity.UserTokenEntity

/**
 * As a data class, updates are copies, and equality compares every field, including the lists.
 */
data class ManageTokensState(
    val chains: List<ChainInfo>,
    val hiddenChainIds: Set<Long>,
    val userTokens: List<UserTokenEntity>,
    val allTokens: List<CachedTokenEntity>,
    val searchResults: List<CachedTokenEntity>,
    val query: String,
    val selectedChainId: Long,
    val isLoading: Boolean,
    val customTokenPreview: CustomTokenPreview?,
    val showAddCustomSheet: Boolean,
    val customForm: CustomTokenForm,
) {
    /** The fields under the names the screen and the jobs read them by. */
    val tokens get() = userTokens
    val defaultResults get() = allTokens
    val hiddenIds get() = hiddenChainIds
    val searchQuery get() = query
    val chainId get() = selectedChainId
    val tokenPreview get() = customTokenPreview
    val showCustomForm get() = showAddCustomSheet

    /** The state with the one field TokenStateCollector's mode replaces (0 to 3, in field order). */
    @Suppress("UNCHECKED_CAST")
    fun withField(mode: Int, value: Any?): ManageTokensState = when (mode) {
        0 -> copy(chains = value as List<ChainInfo>)
        1 -> copy(hiddenChainIds = value as Set<Long>)
        2 -> copy(userTokens = value as List<UserTokenEntity>)
        else -> copy(allTokens = value as List<CachedTokenEntity>)
    }
}
