package app.tokens

import app.chain.ChainInfo

/**
 * As a data class, updates are copies, and equality compares every field, including the lists.
 */
data class ManageTokensState(
    val chains: List<ChainInfo>,
    val hiddenChainIds: Set<Long>,
    val userTokens: List<Any>,
    val allTokens: List<Any>,
    val searchResults: List<Any>,
    val query: String,
    val selectedChainId: Long,
    val isLoading: Boolean,
    val customTokenPreview: CustomTokenPreview?,
    val showAddCustomSheet: Boolean,
    val customForm: CustomTokenForm,
)
