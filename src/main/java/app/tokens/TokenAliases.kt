package app.tokens

/** The manage-tokens state and view model under the names the tokens code uses for them. */
typealias SearchState = ManageTokensState
typealias TokenViewModel = TokenListViewModel
/**
 * TokenDraft is CustomTokenPreview itself, so its defaults apply: 18 decimals, no logo, not
 * loading.
 */
typealias TokenDraft = CustomTokenPreview

/**
 * A token read from the chain for the address typed in the search: loading, failed with [error],
 * or ready to add.
 */
data class CustomTokenPreview(
    val address: String,
    val chainId: Long,
    val name: String = "",
    val symbol: String = "",
    val decimals: Int = 18,
    val logoUri: String? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
)
