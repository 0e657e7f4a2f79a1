/*
 * Stores the opposite of the row's current isVisible for one chain id and token address by running
 * the update callable on the user-token DAO's database.
 */
package app.wallet.ui2

import app.accounts.ui.runInDatabase
import app.db.statements.UpdateTokenVisibilityCallable

class UpdateVisibilityLambda(private val viewModel: TokenViewModel,private val chainId: Long, private val address: String, private val state: ChainTokenState) {

    suspend fun invoke() {
        viewModel.tokenListRepository.userTokenDao.run {
            database.runInDatabase(UpdateTokenVisibilityCallable(this,!state.isVisible, chainId, address))
        }
    }
}
