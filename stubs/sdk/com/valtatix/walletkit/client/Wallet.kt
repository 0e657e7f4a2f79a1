// Stand-in: an in-process stand-in for the WalletConnect-style SDK's wallet models and params
// (com.valtatix.*); the relay is an outside server. Only the shapes the app's callers use.
package com.valtatix.walletkit.client

import com.valtatix.android.Core
import com.valtatix.android.CoreClient
import java.net.URI

object Wallet {
    object Params {
        data class Init(val core: CoreClient)

        data class Pair(val uri: String)

        data class SessionApprove(
            val proposerPublicKey: String,
            val namespaces: Map<String, Model.Namespace.Session>,
        )

        data class SessionRequestResponse(
            val sessionTopic: String,
            val jsonRpcResponse: Model.JsonRpcResponse,
        )

        data class SessionEmit(val topic: String, val event: Model.SessionEvent, val chainId: String)

        data class SessionReject(val proposerPublicKey: String, val reason: String)

        data class SessionDisconnect(val sessionTopic: String)
    }

    object Model {
        data class Error(val throwable: Throwable)

        data class ConnectionState(val isAvailable: Boolean)

        /** A pairing the wallet holds, as read from a `wc:` URI. */
        data class Pairing(val topic: String, val relayProtocol: String, val symKey: String, val uri: String)

        enum class Validation { VALID, INVALID, UNKNOWN }

        data class VerifyContext(val origin: String, val validation: Validation, val isScam: Boolean?)

        sealed class Namespace {
            data class Proposal(
                val chains: List<String>?,
                val methods: List<String>,
                val events: List<String>,
            ) : Namespace()

            data class Session(
                val chains: List<String>?,
                val accounts: List<String>,
                val methods: List<String>,
                val events: List<String>,
            ) : Namespace()
        }

        data class SessionProposal(
            val pairingTopic: String,
            val proposerPublicKey: String,
            val name: String,
            val description: String,
            val url: String,
            val icons: List<URI>,
            val redirect: String,
            val requiredNamespaces: Map<String, Namespace.Proposal>,
            val optionalNamespaces: Map<String, Namespace.Proposal>,
        )

        data class Session(
            val topic: String,
            val pairingTopic: String,
            val metaData: Core.Model.AppMetaData?,
            val namespaces: Map<String, Namespace.Session>,
        )

        data class SettledSessionResponse(val session: Session)

        data class SessionUpdateResponse(val topic: String, val namespaces: Map<String, Namespace.Session>)

        data class SessionDelete(val topic: String, val reason: String)

        data class SessionEvent(val name: String, val data: String)

        data class SessionRequest(
            val topic: String,
            val chainId: String?,
            val peerMetaData: Core.Model.AppMetaData?,
            val request: JSONRPCRequest,
        ) {
            data class JSONRPCRequest(val id: Long, val method: String, val params: String)
        }

        sealed class JsonRpcResponse {
            abstract val id: Long

            data class JsonRpcResult(override val id: Long, val result: String) : JsonRpcResponse()

            data class JsonRpcError(override val id: Long, val code: Int, val message: String) : JsonRpcResponse()
        }
    }
}
