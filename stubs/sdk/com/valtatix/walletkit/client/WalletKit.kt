// Stand-in: an in-process stand-in for the WalletConnect-style SDK's wallet client (com.valtatix.*).
// The real SDK reaches dApps through a relay, an outside server; here pairings, proposals, sessions
// and requests are held in memory and travel directly to and from com.valtatix.standin.DApp.
// Delegate callbacks run on the caller's thread.
package com.valtatix.walletkit.client

import com.valtatix.android.CoreClient
import com.valtatix.standin.DApp
import java.net.URI
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object WalletKit {
    interface WalletDelegate {
        fun onConnectionStateChange(state: Wallet.Model.ConnectionState)
        fun onError(error: Wallet.Model.Error)
        fun onSessionProposal(sessionProposal: Wallet.Model.SessionProposal, verifyContext: Wallet.Model.VerifyContext)
        fun onSessionRequest(sessionRequest: Wallet.Model.SessionRequest, verifyContext: Wallet.Model.VerifyContext)
        fun onSessionDelete(sessionDelete: Wallet.Model.SessionDelete)
        fun onSessionSettleResponse(settleSessionResponse: Wallet.Model.SettledSessionResponse)
        fun onSessionUpdateResponse(sessionUpdateResponse: Wallet.Model.SessionUpdateResponse)
        fun onSessionExtend(session: Wallet.Model.Session)
    }

    private var core: CoreClient? = null
    private var delegate: WalletDelegate? = null
    private val pairings = ConcurrentHashMap<String, Wallet.Model.Pairing>()
    private val proposals = ConcurrentHashMap<String, Pair<Wallet.Model.SessionProposal, DApp>>()
    private val sessions = ConcurrentHashMap<String, Pair<Wallet.Model.Session, DApp>>()
    private val pendingRequests = ConcurrentHashMap<Pair<String, Long>, DApp>()
    private val requestIds = AtomicLong(System.currentTimeMillis() * 1000)

    /** Starts a wallet client with nothing held, as a new process would (nothing is persisted). */
    fun initialize(params: Wallet.Params.Init, onError: (Wallet.Model.Error) -> Unit) {
        if (params.core.metaData == null) {
            onError(Wallet.Model.Error(IllegalStateException("CoreClient is not initialized")))
            return
        }
        core = params.core
        delegate = null
        pairings.clear()
        proposals.clear()
        sessions.clear()
        pendingRequests.clear()
    }

    fun setWalletDelegate(delegate: WalletDelegate) {
        this.delegate = delegate
    }

    /** The pairings the wallet holds, by topic. */
    fun getPairings(): List<Wallet.Model.Pairing> = pairings.values.toList()

    fun getListOfActiveSessions(): List<Wallet.Model.Session> = sessions.values.map { it.first }

    /** Reads a `wc:{topic}@2?relay-protocol=...&symKey={64 hex digits}` URI and holds its pairing. */
    fun pair(
        params: Wallet.Params.Pair,
        onSuccess: (Wallet.Params.Pair) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {},
    ) {
        val pairing = try {
            check(core != null) { "WalletKit is not initialized" }
            parsePairingUri(params.uri)
        } catch (e: IllegalStateException) {
            return onError(Wallet.Model.Error(e))
        } catch (e: IllegalArgumentException) {
            return onError(Wallet.Model.Error(e))
        }
        pairings[pairing.topic] = pairing
        onSuccess(params)
    }

    private fun parsePairingUri(uri: String): Wallet.Model.Pairing {
        require(uri.startsWith("wc:")) { "Not a WalletConnect URI: $uri" }
        val topic = uri.removePrefix("wc:").substringBefore('@').substringBefore('?')
        require(topic.isNotEmpty() && topic.all { it.isLetterOrDigit() }) { "Malformed pairing topic: $uri" }
        val version = uri.substringAfter('@', "").substringBefore('?')
        require(version == "2") { "Unsupported pairing version '$version': $uri" }
        val query = uri.substringAfter('?', "").split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val relayProtocol = query["relay-protocol"]
        require(!relayProtocol.isNullOrEmpty()) { "Missing relay-protocol: $uri" }
        val symKey = query["symKey"]
        require(symKey != null && symKey.matches(Regex("[0-9a-fA-F]{64}"))) { "Missing or malformed symKey: $uri" }
        return Wallet.Model.Pairing(topic, relayProtocol, symKey, uri)
    }

    /** Settles a session for a pending proposal; every required namespace and its chains must be approved. */
    fun approveSession(
        params: Wallet.Params.SessionApprove,
        onSuccess: (Wallet.Params.SessionApprove) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {},
    ) {
        val (proposal, peer) = proposals[params.proposerPublicKey]
            ?: return onError(Wallet.Model.Error(IllegalStateException("No pending proposal from ${params.proposerPublicKey}")))
        val unmet = proposal.requiredNamespaces.filter { (key, required) ->
            val approved = params.namespaces[key] ?: return@filter true
            val chains = approved.chains.orEmpty() + approved.accounts.map { it.substringBeforeLast(':') }
            !chains.containsAll(required.chains.orEmpty())
        }
        if (unmet.isNotEmpty()) {
            return onError(Wallet.Model.Error(IllegalArgumentException("Required namespaces not approved: ${unmet.keys}")))
        }
        proposals.remove(params.proposerPublicKey)
        val session = Wallet.Model.Session(randomHex(), proposal.pairingTopic, peer.metaData, params.namespaces)
        sessions[session.topic] = session to peer
        peer.settled(session)
        onSuccess(params)
        delegate?.onSessionSettleResponse(Wallet.Model.SettledSessionResponse(session))
    }

    /** Declines a pending proposal; the dApp that proposed it receives the reason. */
    fun rejectSession(
        params: Wallet.Params.SessionReject,
        onSuccess: (Wallet.Params.SessionReject) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {},
    ) {
        val (_, peer) = proposals.remove(params.proposerPublicKey)
            ?: return onError(Wallet.Model.Error(IllegalStateException("No pending proposal from ${params.proposerPublicKey}")))
        peer.rejected(params)
        onSuccess(params)
    }

    /** Ends a session on both sides: the dApp receives the deletion, then the wallet's delegate. */
    fun disconnectSession(
        params: Wallet.Params.SessionDisconnect,
        onSuccess: (Wallet.Params.SessionDisconnect) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {},
    ) {
        val (_, peer) = sessions.remove(params.sessionTopic)
            ?: return onError(Wallet.Model.Error(IllegalStateException("No session ${params.sessionTopic}")))
        pendingRequests.keys.removeIf { it.first == params.sessionTopic }
        val delete = Wallet.Model.SessionDelete(params.sessionTopic, "User disconnected")
        peer.deleted(delete)
        onSuccess(params)
        delegate?.onSessionDelete(delete)
    }

    /** Delivers the answer to the dApp that sent the request; each request is answered once. */
    fun respondSessionRequest(
        params: Wallet.Params.SessionRequestResponse,
        onSuccess: (Wallet.Params.SessionRequestResponse) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {},
    ) {
        val key = params.sessionTopic to params.jsonRpcResponse.id
        val peer = pendingRequests.remove(key)
            ?: return onError(Wallet.Model.Error(IllegalStateException("No pending request ${key.second} on session ${key.first}")))
        peer.answered(params.jsonRpcResponse)
        onSuccess(params)
    }

    fun emitSessionEvent(
        params: Wallet.Params.SessionEmit,
        onSuccess: (Wallet.Params.SessionEmit) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {},
    ) {
        val peer = sessions[params.topic]?.second
            ?: return onError(Wallet.Model.Error(IllegalStateException("No session ${params.topic}")))
        peer.received(params)
        onSuccess(params)
    }

    internal fun propose(
        peer: DApp,
        pairingTopic: String,
        required: Map<String, Wallet.Model.Namespace.Proposal>,
        optional: Map<String, Wallet.Model.Namespace.Proposal>,
    ): String {
        check(pairings.containsKey(pairingTopic)) { "The wallet holds no pairing $pairingTopic" }
        val meta = peer.metaData
        val proposal = Wallet.Model.SessionProposal(
            pairingTopic, randomHex(), meta.name, meta.description, meta.url,
            meta.icons.map { URI(it) }, meta.redirect.orEmpty(), required, optional,
        )
        proposals[proposal.proposerPublicKey] = proposal to peer
        delegate?.onSessionProposal(proposal, peer.verifyContext())
        return proposal.proposerPublicKey
    }

    internal fun request(peer: DApp, sessionTopic: String, chainId: String?, method: String, params: String): Long {
        check(sessions[sessionTopic]?.second === peer) { "No session $sessionTopic with this dApp" }
        val id = requestIds.incrementAndGet()
        pendingRequests[sessionTopic to id] = peer
        val request = Wallet.Model.SessionRequest.JSONRPCRequest(id, method, params)
        delegate?.onSessionRequest(Wallet.Model.SessionRequest(sessionTopic, chainId, peer.metaData, request), peer.verifyContext())
        return id
    }
}

private val random = SecureRandom()

/** 32 random bytes as 64 hex digits: topics, keys. */
internal fun randomHex(): String = ByteArray(32).also(random::nextBytes).joinToString("") { "%02x".format(it) }
