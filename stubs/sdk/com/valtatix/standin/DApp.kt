// Stand-in: the dApp side of the in-process stand-in for the WalletConnect-style SDK (com.valtatix.*);
// with the real SDK a dApp reaches the wallet through a relay, an outside server. Tests and tries use
// it to make a pairing URI, propose a session on it, send session requests, and read what the wallet
// answered (settled sessions, responses by request id, emitted events).
package com.valtatix.standin

import com.valtatix.android.Core
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import com.valtatix.walletkit.client.randomHex
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** [origin] is where the dApp is served from: it verifies VALID when its host is the host of metaData.url. */
class DApp(val metaData: Core.Model.AppMetaData, val origin: String = metaData.url) {
    var pairingTopic: String? = null
        private set
    private val settledSessions = CopyOnWriteArrayList<Wallet.Model.Session>()
    private val answers = ConcurrentHashMap<Long, Wallet.Model.JsonRpcResponse>()
    private val sessionEvents = CopyOnWriteArrayList<Wallet.Params.SessionEmit>()
    val sessions: List<Wallet.Model.Session> get() = settledSessions
    val responses: Map<Long, Wallet.Model.JsonRpcResponse> get() = answers
    val events: List<Wallet.Params.SessionEmit> get() = sessionEvents
    private val rejections = CopyOnWriteArrayList<Wallet.Params.SessionReject>()
    private val deletions = CopyOnWriteArrayList<Wallet.Model.SessionDelete>()
    /** Proposals the wallet declined, with its reason. */
    val rejected: List<Wallet.Params.SessionReject> get() = rejections
    /** Sessions the wallet ended; their topics leave [sessions]. */
    val deleted: List<Wallet.Model.SessionDelete> get() = deletions

    /** A new pairing URI for the wallet to pair with (by deep link, QR code or pasted text). */
    fun pairingUri(): String {
        val topic = randomHex()
        pairingTopic = topic
        return "wc:$topic@2?relay-protocol=irn&symKey=${randomHex()}"
    }

    /** Proposes a session on this dApp's pairing; returns the proposer public key. */
    fun propose(
        required: Map<String, Wallet.Model.Namespace.Proposal>,
        optional: Map<String, Wallet.Model.Namespace.Proposal> = emptyMap(),
    ): String = WalletKit.propose(this, checkNotNull(pairingTopic) { "No pairing: call pairingUri() first" }, required, optional)

    /** Sends a JSON-RPC request on a settled session; returns its id, the key of the answer in [responses]. */
    fun request(sessionTopic: String, chainId: String?, method: String, params: String): Long =
        WalletKit.request(this, sessionTopic, chainId, method, params)

    internal fun verifyContext(): Wallet.Model.VerifyContext {
        val host = runCatching { URI(origin).host }.getOrNull()
        val validation = when {
            host == null -> Wallet.Model.Validation.UNKNOWN
            host == runCatching { URI(metaData.url).host }.getOrNull() -> Wallet.Model.Validation.VALID
            else -> Wallet.Model.Validation.INVALID
        }
        // isScam is always null: no verify server is asked, so no origin is ever flagged as a
        // scam.
        return Wallet.Model.VerifyContext(origin, validation, isScam = null)
    }

    internal fun settled(session: Wallet.Model.Session) { settledSessions += session }

    internal fun answered(response: Wallet.Model.JsonRpcResponse) { answers[response.id] = response }

    internal fun rejected(reject: Wallet.Params.SessionReject) { rejections += reject }

    internal fun deleted(delete: Wallet.Model.SessionDelete) {
        deletions += delete
        settledSessions.removeIf { it.topic == delete.topic }
    }

    internal fun received(event: Wallet.Params.SessionEmit) { sessionEvents += event }
}
