/*
 * Routes values from wallet flows into the view model's state by a kind code. Kind 0 stores a
 * sessions list and clears the error, kind 1 stores a session proposal, and any other kind treats
 * the value as a session request. Requests are dispatched by method. Chain switches and chain
 * additions run in IO coroutines launched in the view model scope, while transaction requests are
 * first checked against the merged chain list.
 */
package app.data.model

import androidx.lifecycle.viewModelScope
import app.wallet.WcSessionProposal
import app.wallet.WcSessionRequest
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONArray

class WalletStateCollector(private val viewModel: WalletConnectViewModel, private val kind: Int) :
    FlowCollector<Any?> {
    /**
     * Each value is cast without a check, so the emitting flow must carry the type that matches
     * kind, or a ClassCastException is thrown.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val sessions = value as List<WcSession>
                viewModel._state.value = viewModel._state.value.copy(activeSessions = sessions, error = null)
            }

            1 -> {
                val proposal = value as WcSessionProposal
                viewModel._state.value = viewModel._state.value.copy(pendingProposal = proposal)
            }

            else -> handleRequest(value as WcSessionRequest)
        }
    }

    /**
     * Returns before any work launched for chain switching or adding has finished; only the
     * eth_sendTransaction branch suspends, while it waits for the first chain list emission.
     */
    private suspend fun handleRequest(request: WcSessionRequest) {
        when (request.method) {
            "wallet_switchEthereumChain" -> {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    val manager = viewModel.wcManager
                    val requestParams = request.params
                    // Reads chainId from the first object of the JSON params array; any parse
                    // failure, such as params that are not an array or a value that is not hex,
                    // yields null.
                    val targetChainId = try {
                        val arr = JSONArray(requestParams)
                        val hexStr = arr.getJSONObject(0).getString("chainId")
                        // For example, "0x1a" becomes 26.
                        hexStr.removePrefix("0x").toLong(16)
                    } catch (_: Exception) {
                        null
                    }
                    val isChainAdded = if (targetChainId != null) {
                        viewModel.chainListRepository.mergedChains.first().any { it.chainId == targetChainId }
                    } else false
                    // A null chain id or a chain missing from the list falls through to the error
                    // branch with code 4902.
                    if (isChainAdded && targetChainId != null) {
                        // The result is sent before the chainChanged event is emitted, and the
                        // emit callbacks ignore both success and failure.
                        manager.respondWithResult(request, "null")
                        val topic = request.topic
                        // Converts back to lowercase hex, so 26 becomes "0x1a"; the event data is
                        // that string wrapped in JSON quotes.
                        val hexChainId = "0x" + targetChainId.toString(16)
                        WalletKit.emitSessionEvent(
                            params = Wallet.Params.SessionEmit(
                                topic = topic,
                                event = Wallet.Model.SessionEvent(
                                    name = "chainChanged",
                                    data = "\"$hexChainId\""
                                ),
                                chainId = "eip155:$targetChainId"
                            ),
                            onSuccess = {},
                            onError = {}
                        )
                    } else {
                        manager.respondWithError(request, "Unrecognized chain ID", 4902)
                    }
                }
            }

            "wallet_addEthereumChain" -> {
                // The add-chain handling runs on the IO dispatcher in the view model scope, so the
                // collector does not wait for it to finish.
                viewModel.viewModelScope.launch(Dispatchers.IO) { SetupPinViewModel(request, viewModel)() }
            }

            "eth_sendTransaction" -> {
                // "eip155:1" yields 1; a missing chainId or a suffix that is not a number yields
                // null.
                val chainIdLong = request.chainId?.let { it.removePrefix("eip155:").toLongOrNull() }
                val knownChains = viewModel.chainListRepository.mergedChains.first()
                val isKnown = chainIdLong != null && knownChains.any { it.chainId == chainIdLong }
                if (isKnown) {
                    viewModel._state.value = viewModel._state.value.copy(pendingRequest = request)
                } else if (chainIdLong != null) {
                    viewModel._state.value = viewModel._state.value.copy(
                        pendingRequestOnUnknownChain = request,
                        unknownChainId = chainIdLong,
                        isFetchingChainInfo = true,
                        fetchedChainInfo = null
                    )
                    viewModel.viewModelScope.launch(Dispatchers.IO) { RefreshTokenStateLambda(viewModel, chainIdLong)() }
                } else {
                    // Without a chain id, the request goes straight to pending, the same as a
                    // request with any other method.
                    viewModel._state.value = viewModel._state.value.copy(pendingRequest = request)
                }
            }

            else -> {
                viewModel._state.value = viewModel._state.value.copy(pendingRequest = request)
            }
        }
    }
}
