/*
 * Runs one network-list action for NetworksViewModel, launching the repository call in that view
 * model's scope.
 */
package app.network2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NetworkActionRunner(
    val viewModel: NetworksViewModel,
    val item: NetworkItem,
    val kind: Int) : () -> Unit {
    /** Kind 0 toggles the network's visibility, any other kind deletes the user chain. */
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val chainId = item.chain.chainId
                // The entry is looked up again in the current state, so the toggle uses the latest
                // isEnabled. If the chain is no longer listed, nothing happens.
                val current = viewModel.mutableState.value.networks
                    .firstOrNull { it.chain.chainId == chainId } ?: return
                viewModel.viewModelScope.launch {
                    // An enabled chain is hidden (true), and a hidden chain is shown (false).
                    viewModel.visibilityRepository.setChainHidden(chainId, current.isEnabled)
                }
            }
            else -> {
                val chainId = item.chain.chainId
                viewModel.viewModelScope.launch {
                    viewModel.chainListRepository.deleteUserChain(chainId)
                }
            }
        }
    }
}
