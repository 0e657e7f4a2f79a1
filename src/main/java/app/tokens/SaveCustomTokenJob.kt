/*
 * Builds a visible user-token entity from already validated form values and passes it to the token
 * DAO through executeOnDao, then closes the add sheet with an emptied form.
 */
package app.tokens

import app.accounts.ui.executeOnDao
import app.chain2.TokenRepository
import app.db.statements.TokenDao
import app.wallet.entity.UserTokenEntity
import callables.DaoActionCallable

// Stores the entered custom token and resets the form.
internal suspend fun saveCustomTokenJob(
    viewModel: TokenListViewModel,
    uiState: SearchState,
    address: String,
    form: CustomTokenForm,
    decimals: Int,
) {
    val repository: TokenRepository = viewModel.tokenListRepository
    // The chain id comes from the state snapshot taken when save was pressed, not from the current
    // selection.
    val chainId = uiState.selectedChainId
    // Falls back to the symbol when no name was entered.
    val name = if (form.name.isBlank()) form.symbol else form.name
    val symbol = form.symbol
    val now = System.currentTimeMillis()
    val dao: TokenDao = repository.userTokenDao
    val entity = UserTokenEntity(
        chainId = chainId,
        address = address,
        name = name,
        symbol = symbol,
        decimals = decimals,
        logoUri = "",
        isVisible = true,
        addedAt = now,
    )
    executeOnDao(dao.db, DaoActionCallable(7, dao, entity))
    // Reads the latest state instead of uiState, so changes made during the write are kept.
    viewModel.mutableState.value = viewModel.mutableState.value.copy(
        showAddCustomSheet = false,
        customForm = CustomTokenForm(),
    )
}
