/*
 * Writes the validated form to ChainRepository as a UserChainEntity, then marks the form state as
 * saved.
 */
package app.network2

import app.wallet.entity.UserChainEntity

/** Stores the entered network as a user chain, flagging the state as saving while it runs. */
class SaveNetworkLambda(
    val viewModel: AddNetworkViewModel,
    val networkState: AddNetworkState,
    val chainId: Long?,
    val chainName: String) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Starts from the snapshot taken when save was pressed, so any edits made since then are
        // overwritten.
        viewModel.mutableState.value = networkState.copy(isSaving = true, error = null)
        // chainId must be non-null, which saveNetwork ensures. chainName is stored as the RPC URL,
        // and the symbol is upper-cased.
        viewModel.chainListRepository.addUserChain(
            UserChainEntity(
                chainId = chainId!!,
                name = networkState.name.trim(),
                symbol = networkState.symbol.trim().uppercase(),
                decimals = networkState.decimals,
                rpcUrl = chainName,
                explorerUrl = networkState.explorerUrl.trim()))
        viewModel.mutableState.value = viewModel.mutableState.value.copy(isSaving = false, saved = true)
    }
}
