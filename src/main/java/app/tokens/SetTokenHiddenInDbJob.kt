package app.tokens

import app.accounts.ui.executeOnDao
import app.db.statements.UpdateTokenVisibilityCallable

// Flips the stored visibility of the token with the given chain id and address.
internal suspend fun setTokenHiddenInDbJob(
    viewModel: TokenListViewModel,
    chainId: Long,
    address: String,
    hidden: Boolean,
) {
    // Uses the same DAO and database that saving a custom token writes through.
    val dao = viewModel.tokenListRepository.userTokenDao
    // Passes !hidden alongside chain id and address, so the stored value is the inverse of the
    // argument.
    executeOnDao(dao.db, UpdateTokenVisibilityCallable(dao, !hidden, chainId, address))
}
