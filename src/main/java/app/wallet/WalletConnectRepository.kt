package app.wallet

import app.chain.ChainRegistry
import app.chain.ChainRepository
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import wallet.AccountManager

class WalletConnectRepository(
    val chainListRepository: ChainRepository,
    val walletManager: AccountManager,
) {
    /**
     * Replay of 1 lets a screen that subscribes after the event still get the last proposal.
     */
    val sessionProposalFlow = MutableSharedFlow<WcSessionProposal>(replay = 1)
    /**
     * Same instance as the flow above, not a read-only view.
     */
    val sessionProposalEvents = sessionProposalFlow

    val sessionRequestFlow = MutableSharedFlow<WcSessionRequest>(replay = 1)
    val sessionRequestEvents = sessionRequestFlow

    private val activeSessionsState = MutableStateFlow<List<WcActiveSession>>(emptyList())
    /**
     * Exposes the mutable state itself, so outside code can also assign to it.
     */
    val activeSessions = activeSessionsState

    private val connectedInfoState = MutableStateFlow<WcConnectedInfo?>(null)
    val connectedInfo = connectedInfoState

    private val signedActionState = MutableStateFlow<WcSignedAction?>(null)
    val signedAction = signedActionState

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Each registry entry becomes a CAIP-2 id, for example chainId 1 gives "eip155:1".
     */
    var chainIds = ChainRegistry.all.map { "eip155:${it.chainId}" }
    /**
     * Plain mutable map written from SDK callbacks; it has no synchronization.
     */
    val pendingProposals = mutableMapOf<String, Wallet.Model.SessionProposal>()

    private val signingMethods = listOf(
        "eth_sendTransaction",
        "eth_signTransaction",
        "eth_sign",
        "personal_sign",
        "eth_signTypedData",
        "eth_signTypedData_v4",
        "wallet_switchEthereumChain",
        "wallet_addEthereumChain",
    )

    private val chainEvents = listOf("chainChanged", "accountsChanged")
    /**
     * The listener holds this repository, so both live as long as each other.
     */
    private val eventListener = WalletKitEventListener(this)
    /**
     * What ZalvaDorApp registers with WalletKit: the listener above.
     */
    val walletDelegate: WalletKit.WalletDelegate get() = eventListener

    /**
     * At app start the SDK's active sessions are loaded, so they show before any event arrives.
     */
    fun start() {
        refreshActiveSessions()
    }

    /**
     * Keeps the chain ids offered to session proposals in step with the chain list; runs until
     * the scope is cancelled.
     */
    suspend fun observeSessionProposals() {
        SessionObserver(this)
    }

    /**
     * Tells the dApps of active sessions when the selected account changes; runs until the scope is
     * cancelled. Requests themselves reach sessionRequestFlow through the delegate.
     */
    suspend fun observeSessionRequests() {
        AccountChangeObserver(this)
    }

    /**
     * Instance form of the companion's pair: a failure reaches the listener as its message.
     */
    fun pair(uri: String, errorListener: (String) -> Unit) {
        Companion.pair(uri) { err ->
            val errorMsg = err.throwable.message ?: "Pairing failed"
            errorListener(errorMsg)
        }
    }

    fun refreshActiveSessions() {
        val sessions = WalletKit.getListOfActiveSessions().map { session ->
            WcActiveSession(
                topic = session.topic,
                name = session.metaData?.name ?: "Unknown",
                url = session.metaData?.url ?: "",
                icon = session.metaData?.icons?.firstOrNull(),
                accounts = session.namespaces.values.flatMap { it.accounts },
            )
        }
        activeSessionsState.value = sessions
    }

    companion object {
        /**
         * Pairing failures go to the caller; success has no callback here.
         */
        fun pair(uri: String, onError: (Wallet.Model.Error) -> Unit) {
            WalletKit.pair(
                Wallet.Params.Pair(uri),
                onError = { error -> onError(error) },
            )
        }

        fun respondWithError(
            request: WcSessionRequest,
            message: String,
            code: Int,
        ) {
            val response = Wallet.Model.JsonRpcResponse.JsonRpcError(
                id = request.id,
                code = code,
                message = message,
            )
            val params = Wallet.Params.SessionRequestResponse(
                sessionTopic = request.topic,
                jsonRpcResponse = response,
            )
            // Empty callbacks mean send failures are not reported anywhere.
            WalletKit.respondSessionRequest(
                params,
                onSuccess = {},
                onError = {},
            )
        }

        fun respondWithResult(request: WcSessionRequest, result: String) {
            val response = Wallet.Model.JsonRpcResponse.JsonRpcResult(
                id = request.id,
                result = result,
            )
            val params = Wallet.Params.SessionRequestResponse(
                sessionTopic = request.topic,
                jsonRpcResponse = response,
            )
            WalletKit.respondSessionRequest(
                params,
                onSuccess = {},
                onError = {},
            )
        }
    }

    fun rejectSessionRequest(request: WcSessionRequest, message: String = "User rejected") {
        // 4001 is the EIP-1193 user-rejected error code.
        respondWithError(request, message, 4001)
    }
}
