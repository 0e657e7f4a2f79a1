/*
 * Connects a WalletConnect session layer to one UI state flow. Its init block starts, in
 * viewModelScope, collectors for session requests and proposals, a polling loop for pending
 * requests and a one-off session restore. User actions then replace the state copy by copy and
 * call the repository or the chain store: pairing from a scanned URI, rejecting a request,
 * approving an add-chain request, saving a chain and disconnecting sessions. fetchChainInfo looks
 * up chain details over HTTP by chain id and blocks its caller while it does.
 */
package app.data.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chain.ChainRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import deeplink.extractWalletConnectUri
import javax.inject.Inject
import app.wallet.entity.UserChainEntity
import app.transactions.TransactionTracker
import app.wallet.WalletConnectRepository
import app.wallet.WcActiveSession
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import wallet.AccountManager
import java.net.HttpURLConnection
import java.net.URL

@HiltViewModel
class WalletConnectViewModel @Inject constructor(
    val wcManager: WalletConnectRepository,
    val walletManager: AccountManager,
    val chainListRepository: ChainRepository,
    val pendingTxRepository: TransactionTracker,
) : ViewModel() {

    /**
     * Starts with an empty session list, null optional fields and false flags, so nothing is
     * pending or showing before the collectors run.
     */
    private val _uiState = MutableStateFlow(
        WalletConnectUiState(emptyList(), null, null, null, null, null, null, null, false, false, null, false)
    )
    val uiState: StateFlow<WalletConnectUiState> = _uiState
    /** The state and the repositories under the names the collectors and actions use. */
    internal val _state get() = _uiState
    val stateFlow get() = _uiState
    val state get() = _uiState
    val chainRepository get() = chainListRepository
    val repository get() = wcManager
    val walletConnectRepository get() = wcManager

    init {
        viewModelScope.launch {
            // A null emission never clears pendingRequest here; clearing happens only through
            // reject or approve.
            // Each request goes through WalletStateCollector kind 2: chain switches are answered
            // there, the others become pendingRequest.
            wcManager.sessionRequestEvents.collect(WalletStateCollector(this@WalletConnectViewModel, 2))
        }
        viewModelScope.launch { ProposalCollector(this@WalletConnectViewModel)() }
        viewModelScope.launch { RequestCollector(this@WalletConnectViewModel)() }
        // Polls every 500 ms and copies the repository's pending request into the state only when
        // the state holds none, so a request already on screen is never replaced here by a newer
        // one.
        viewModelScope.launch {
            while (true) {
                val pending = wcManager.pendingSessionRequest.value
                if (pending != null && _uiState.value.pendingRequest == null) {
                    _uiState.value = _uiState.value.copy(pendingRequest = pending)
                }
                kotlinx.coroutines.delay(500)
            }
        }
        viewModelScope.launch {
            // Runs once in its own coroutine, so restoring sessions does not hold up the
            // collectors started before it.
            wcManager.restoreActiveSessions()
        }
    }

    fun pairWithUri(uri: String) {
        // Clearing isScanning and any old error first means a failed parse shows only the new
        // message; surrounding whitespace is trimmed before parsing.
        _uiState.value = _uiState.value.copy(isScanning = false, error = null)
        val parsed = extractWalletConnectUri(uri.trim())
        if (parsed != null) {
            // Pairing errors arrive later through the listener and overwrite the error field with
            // the repository's message.
            wcManager.pair(parsed, errorListener = { errorMessage ->
                _uiState.value = _uiState.value.copy(error = errorMessage)
            })
        } else {
            _uiState.value = _uiState.value.copy(error = "Invalid WalletConnect URI")
        }
    }

    fun rejectSessionRequest() {
        // Does nothing when no request is pending; the request and any add-chain prompt are both
        // cleared before the rejection is sent, so the dialog closes at once.
        val request = _uiState.value.pendingRequest ?: return
        _uiState.value = _uiState.value.copy(pendingRequest = null, pendingAddChain = null)
        wcManager.rejectSessionRequest(request, "User rejected")
    }

    fun approveAddChain(walletIndex: Int, chainId: Long, chainName: String, symbol: String, rpcUrl: String, explorerUrl: String) {
        val pending = _uiState.value.pendingRequest ?: return
        // The state is cleared on the calling thread before the save starts on the IO dispatcher,
        // so the prompt closes whether or not the save succeeds.
        _uiState.value = _uiState.value.copy(pendingRequest = null, pendingAddChain = null)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val id = chainListRepository.addUserChain(
                    UserChainEntity(
                        decimals = walletIndex,
                        chainId = chainId,
                        name = chainName,
                        symbol = symbol,
                        rpcUrl = rpcUrl,
                        explorerUrl = explorerUrl,
                    )
                )
                // The dApp is answered with the id that addUserChain returned, and only after the
                // save succeeds; an exception skips this call and sets only the error field.
                wcManager.respondChainAdded(pending, id)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(error = "Failed to save chain: ${e.message}")
            }
        }
    }

    /**
     * Saves a chain entered in the add-chain form without answering any session request, unlike
     * approveAddChain.
     */
    fun addChain(
        walletIndex: Int,
        chainId: Long,
        chainName: String,
        symbol: String,
        rpcUrl: String,
        explorerUrl: String,
    ) {
        // Closes the form and drops its fetched info before saving; these are the same two fields
        // that clearStatus resets.
        _uiState.value = _uiState.value.copy(pendingAddChainFromSession = null, fetchedChainInfo = null)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                chainListRepository.addUserChain(
                    UserChainEntity(
                        decimals = walletIndex,
                        chainId = chainId,
                        name = chainName,
                        symbol = symbol,
                        rpcUrl = rpcUrl,
                        explorerUrl = explorerUrl,
                    ),
                )
            } catch (e: Exception) {
                _uiState.value =
                    _uiState.value.copy(error = "Failed to save chain: ${e.message}")
            }
        }
    }

    /**
     * Tries each source in order and returns the first parsed result that has a usable RPC URL, or
     * null if none does. Any failure, whether in the connection, a timeout or JSON parsing, is
     * caught by runCatching and moves on to the next source. Each request blocks with an 8 s
     * connect limit and an 8 s read limit per source.
     */
    internal fun fetchChainInfo(chainId: Long): FetchedChainInfo? {
        val sources = listOf(
            "https://raw.githubusercontent.com/ethereum-lists/chains/master/_data/chains/eip155-$chainId.json" to false,
            "https://raw.githubusercontent.com/DefiLlama/chainlist/main/constants/additionalChainRegistry/chainid-$chainId.js" to true,
        )
        // The boolean marks a source that serves a script module rather than plain JSON, so its
        // wrapper has to be removed.
        for ((url, strip) in sources) {
            val result = runCatching {
                // The HTTP host setting (zalvador.http.host) moves the request as the app's HTTP client does.
                val conn = URL(System.getProperty("zalvador.http.host")?.let { url.replaceFirst(Regex("^https://[^/]+"), it.trimEnd('/')) } ?: url).openConnection() as HttpURLConnection
                conn.connectTimeout = 8000; conn.readTimeout = 8000
                val resp = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                // For "export default {...};" this keeps "{...}" by taking text from the first
                // "{" and dropping a trailing semicolon.
                val json = if (strip) resp.substring(resp.indexOf('{')).trim().trimEnd(';') else resp
                val obj = JSONObject(json)
                val nativeCurrency = obj.optJSONObject("nativeCurrency")
                // A missing rpc array leaves rpcs null, which falls through to an empty rpcUrl
                // below.
                val rpcs = obj.optJSONArray("rpc")?.let { arr -> (0 until arr.length()).map { arr.getString(it) } }
                FetchedChainInfo(
                    name = obj.optString("name", "Chain $chainId"),
                    symbol = nativeCurrency?.optString("symbol", "ETH") ?: "ETH",
                    decimals = nativeCurrency?.optInt("decimals", 18) ?: 18,
                    rpcUrl = rpcs?.firstOrNull { it.startsWith("https://") && !it.contains("\${") } ?: "",
                    explorerUrl = obj.optJSONArray("explorers")?.let { arr ->
                        if (arr.length() > 0) arr.getJSONObject(0).optString("url", "") else ""
                    } ?: "",
                )
            }.getOrNull()
            // A parsed result with no RPC URL counts as a miss, so the next source still gets a
            // chance.
            if (result != null && result.rpcUrl.isNotEmpty()) return result
        }
        return null
    }


    /** Dismisses the add-chain form and its fetched chain info. */
    fun clearStatus() {
        _uiState.value = _uiState.value.copy(pendingAddChainFromSession = null, fetchedChainInfo = null)
    }

    /** Disconnects every active session and clears the connection list (ClickAction's last kind, moved here). */
    fun disconnectAll() {
                val viewModel = this
                val repository = viewModel.repository
                // Both callbacks are empty, so nothing here reacts to the outcome of a disconnect;
                // the repository reset and the cleared list follow the loop either way.
                for (session in WalletKit.getListOfActiveSessions()) {
                    WalletKit.disconnectSession(
                        Wallet.Params.SessionDisconnect(session.topic),
                        {},
                        {},
                    )
                }
                repository.reset()
                val state = viewModel.state
                // The connection list is replaced with an empty list and the other fields are
                // passed through the copy.
                state.value = state.value.copy(activeSessions = emptyList())
    }

    /** Disconnects the session with the given topic (ActionDispatchLambda's last kind, moved here). */
    fun disconnect(session: WcActiveSession) {
            val viewModel = this
            val topic = session.topic
            val repository = viewModel.walletConnectRepository
            // Only the first callback acts, asking the repository to refresh its active sessions;
            // the UI state is not changed here directly.
            WalletKit.disconnectSession(Wallet.Params.SessionDisconnect(topic), { repository.refreshActiveSessions() },
                {})
    }

}
