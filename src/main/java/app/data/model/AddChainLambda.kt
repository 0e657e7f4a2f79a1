/*
 * Wraps the user's answer to a dApp's add-chain request as a no-argument callback bound to one
 * view model and one request. Both branches clear pendingAddChain first, so the dialog closes
 * before any slower work starts.
 */
package app.data.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind 0 saves the requested chain, any other value rejects the request
class AddChainLambda(
    @JvmField val viewModel: WalletConnectViewModel,
    @JvmField val chain: WcAddChainRequest,
    @JvmField val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                    pendingAddChain = null,
                )
                // Saving runs on the IO dispatcher inside viewModelScope, so it is cancelled if
                // the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) { ChainSaver(viewModel, chain).save() }
            }
            else -> {
                viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                    pendingAddChain = null,
                )
                viewModel.wcManager.rejectSessionRequest(chain.sessionRequest, "User rejected")
            }
        }
    }
}
