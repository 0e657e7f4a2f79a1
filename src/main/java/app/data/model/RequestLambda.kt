/*
 * Wraps the user's answer to a pending session request as a no-argument callback. Rejection tells
 * the manager and clears pendingRequest at once. The other path runs SessionRequestHandler on the
 * IO dispatcher and does not touch pendingRequest here.
 */
package app.data.model

import androidx.lifecycle.viewModelScope
import app.wallet.WcSessionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind 0 rejects the session request, any other value handles it
class RequestLambda(
    @JvmField val viewModel: WalletConnectViewModel,
    @JvmField val request: WcSessionRequest,
    @JvmField val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.wcManager.rejectSessionRequest(request)
                viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                    pendingRequest = null,
                )
            }
            else -> {
                viewModel.viewModelScope.launch(Dispatchers.IO) { SessionRequestHandler(request, viewModel).handle() }
            }
        }
    }
}
