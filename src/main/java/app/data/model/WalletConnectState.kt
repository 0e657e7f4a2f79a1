/*
 * Holds one immutable snapshot of the wallet-connect screen, which callers replace through copy()
 * instead of changing in place. Every field defaults to empty, null or false, so a fresh instance
 * means nothing is pending.
 */
package app.data.model

import app.wallet.WcSessionProposal
import app.wallet.WcSessionRequest

data class WalletConnectState(
    val activeSessions: List<WcSession> = emptyList(),
    val pendingProposal: WcSessionProposal? = null,
    val pendingRequest: WcSessionRequest? = null,
    val pendingAddChain: WcAddChainRequest? = null,
    val pendingRequestOnUnknownChain: WcSessionRequest? = null,
    val unknownChainId: Long? = null,
    val pendingAddChainFromSession: Long? = null,
    val fetchedChainInfo: FetchedChainInfo? = null,
    val isFetchingChainInfo: Boolean = false,
    val isScanning: Boolean = false,
    val error: String? = null,
    val connectionSuccess: Boolean = false
)

/** The names the view model and screens use for the state and its list items. */
typealias WalletConnectUiState = WalletConnectState
typealias WcSession = app.wallet.WcActiveSession
typealias ChainEntry = WcAddChainRequest
