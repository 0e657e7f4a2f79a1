/*
 * Connects the WalletKit SDK to the app's screens. SDK callbacks arrive through the listener that
 * walletDelegate returns; it pushes proposals and requests into the shared flows and calls
 * refreshActiveSessions, whose snapshot screens read from activeSessions. A request is answered by
 * computing a result with signAndGetResult and sending it with respondWithResult, or by refusing
 * it with respondWithError or rejectSessionRequest. Screen-facing state lives in MutableStateFlows
 * that reset clears. pendingProposals keeps the SDK's own proposal objects, keyed by proposer key.
 */
package app.wallet

import app.chain.ChainInfo
import app.chain.ChainRegistry
import app.chain.ChainRepository
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.web3j.crypto.Credentials
import org.web3j.crypto.Hash
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import wallet.AccountManager

class WalletConnectRepository(
    val chainListRepository: ChainRepository,
    val walletManager: AccountManager,
) {
    /**
     * replay = 1 lets a screen that starts collecting late still get the most recent proposal;
     * each new proposal replaces the one in the replay cache.
     */
    val sessionProposalFlow = MutableSharedFlow<WcSessionProposal>(replay = 1)
    val sessionProposalEvents = sessionProposalFlow

    val sessionRequestFlow = MutableSharedFlow<WcSessionRequest>(replay = 1)
    val sessionRequestEvents = sessionRequestFlow

    /**
     * refreshActiveSessions replaces this list whole and reset clears it; activeSessions exposes
     * the same MutableStateFlow.
     */
    private val activeSessionsState = MutableStateFlow<List<WcActiveSession>>(emptyList())
    val activeSessions = activeSessionsState

    val connectedInfoState = MutableStateFlow<WcConnectedInfo?>(null)
    val connectedInfo = connectedInfoState

    val signedActionState = MutableStateFlow<WcSignedAction?>(null)
    val signedAction = signedActionState

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the rest of the scope; the
     * work runs on the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * CAIP-2 ids built from the registry, so chainId 137 becomes "eip155:137". It is a var so the
     * list can be replaced after construction.
     */
    var chainIds = ChainRegistry.all.map { "eip155:${it.chainId}" }
    /**
     * Holds SDK proposal objects keyed by proposer public key and is filled by the listener; a
     * repeat proposal from the same key overwrites the earlier entry.
     */
    val pendingProposals = mutableMapOf<String, Wallet.Model.SessionProposal>()

    /**
     * signAndGetResult produces a result for only six of these methods and returns null for the
     * two wallet_ chain methods.
     */
    val signingMethods = listOf(
        "eth_sendTransaction",
        "eth_signTransaction",
        "eth_sign",
        "personal_sign",
        "eth_signTypedData",
        "eth_signTypedData_v4",
        "wallet_switchEthereumChain",
        "wallet_addEthereumChain",
    )

    val chainEvents = listOf("chainChanged", "accountsChanged")
    /**
     * Created once, so walletDelegate returns the same listener on every read.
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
        // The SDK error's throwable message is passed on; when that message is null, the listener
        // gets "Pairing failed" instead.
        Companion.pair(uri) { err ->
            val errorMsg = err.throwable.message ?: "Pairing failed"
            errorListener(errorMsg)
        }
    }

    /** The request a dialog waits on; requests reach the screen through sessionRequestEvents. */
    val pendingSessionRequest = MutableStateFlow<WcSessionRequest?>(null)

    /**
     * Same as refreshActiveSessions: reloads the list from the SDK and replaces whatever
     * activeSessions held.
     */
    fun restoreActiveSessions() = refreshActiveSessions()

    /** A stored chain answers wallet_addEthereumChain with null (EIP-3085). */
    fun respondChainAdded(request: WcSessionRequest, @Suppress("UNUSED_PARAMETER") saved: Any?) = respondWithResult(request, "null")

    /** Forgets the sessions, the connected dApp and the last signed action, as after disconnecting all. */
    fun reset() {
        // Only local state is cleared. The SDK's sessions and pendingProposals stay, so a later
        // refreshActiveSessions loads any sessions the SDK still lists.
        activeSessionsState.value = emptyList()
        connectedInfoState.value = null
        signedActionState.value = null
    }

    /**
     * Rebuilds the whole list from the SDK on each call instead of patching it, so both deletes
     * and settles show up through one reload.
     */
    fun refreshActiveSessions() {
        // Missing metadata falls back to the name "Unknown", an empty url and no icon. Accounts
        // are joined across every namespace, so namespaces holding one and two accounts give three
        // entries.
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
         * Passes the SDK's error object on unchanged; success is not reported here.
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
            // The request id ties the error to the dApp's original JSON-RPC call, and the topic
            // routes it to the right session.
            val response = Wallet.Model.JsonRpcResponse.JsonRpcError(
                id = request.id,
                code = code,
                message = message,
            )
            val params = Wallet.Params.SessionRequestResponse(
                sessionTopic = request.topic,
                jsonRpcResponse = response,
            )
            // Both callbacks are empty, so nothing here reports whether the response was
            // delivered.
            WalletKit.respondSessionRequest(
                params,
                onSuccess = {},
                onError = {},
            )
        }

        /**
         * result is sent as given, such as a 0x signature hex or a transaction hash.
         */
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

    /**
     * The answer to a signing or transaction request, signed with [credentials]; null for a method
     * it does not handle (WalletCallbackLambda kind 7, moved here).
     */
    fun signAndGetResult(request: WcSessionRequest, network: ChainInfo?, credentials: Credentials): String? {
        // Dispatches on the method name and each branch returns directly. Exceptions from bad
        // JSON, missing fields or RPC errors propagate to the caller.
        when (request.method) {
            "personal_sign", "eth_sign" -> {
                // Starts as the raw params string, which is used as the message when it is not a
                // JSON array.
                var messageData = request.params
                try {
                    val paramsArray = JSONArray(messageData)
                    // eth_sign puts the address first and the message second, while personal_sign
                    // puts the message first, so the index is 1 or 0.
                    messageData = paramsArray.getString(if (request.method == "eth_sign") 1 else 0)
                } catch (e: Exception) {
                }

                // A 0x string is read as hex bytes, so 10 hex digits give 5 bytes. Anything else
                // becomes its UTF-8 bytes, so plain "hello" also gives 5 bytes.
                val messageBytes =
                    if (messageData.startsWith("0x")) {
                        Numeric.hexStringToByteArray(messageData)
                    } else {
                        messageData.toByteArray()
                    }

                // The length is the byte count in decimal, so a 5-byte message gets a prefix
                // ending in "\n5". Hash.sha3 then hashes prefix plus message with Keccak-256.
                val prefix = "\u0019Ethereum Signed Message:\n${messageBytes.size}"
                val prefixedMessage = prefix.toByteArray() + messageBytes
                val messageHash = Hash.sha3(prefixedMessage)

                // false because messageHash is already the digest; true would hash it a second
                // time and give a signature over different bytes.
                val signatureData =
                    Sign.signMessage(
                        messageHash,
                        credentials.ecKeyPair,
                        false,
                    )

                // Packs r (32 bytes), s (32 bytes) and the one-byte v into 65 bytes, written as 0x
                // plus 130 hex digits.
                return Numeric.toHexString(
                    signatureData.r + signatureData.s + byteArrayOf(signatureData.v[0]),
                )
            }

            "eth_signTypedData", "eth_signTypedData_v4" -> {
                val paramsArray = JSONArray(request.params)
                var typedDataJson: String? = null
                // Takes the first param that is a JSON object or a string starting with {, so
                // [address, "{...}"] yields the second entry and the address is skipped.
                for (i in 0 until paramsArray.length()) {
                    val p = paramsArray.opt(i)
                    if (p is org.json.JSONObject) {
                        typedDataJson = p.toString()
                        break
                    }
                    if (p is String && p.trim().startsWith("{")) {
                        typedDataJson = p
                        break
                    }
                }
                if (typedDataJson == null) throw IllegalArgumentException("No EIP-712 typed data in params: ${request.params}")
                val messageHash =
                    org.web3j.crypto.StructuredDataEncoder(typedDataJson).hashStructuredData()
                val sig = Sign.signMessage(messageHash, credentials.ecKeyPair, false)
                return Numeric.toHexString(sig.r + sig.s + byteArrayOf(sig.v[0]))
            }

            "eth_signTransaction" -> {
                val paramsArray = JSONArray(request.params)
                // The transaction fields sit in the first params element; getJSONObject throws if
                // that element is missing or is not an object.
                val txParams = paramsArray.getJSONObject(0)
                val web3j =
                    org.web3j.protocol.Web3j.build(org.web3j.protocol.http.HttpService(network!!.rpcUrl))
                try {
                    // A given nonce is used as is. Otherwise the PENDING count also counts this
                    // account's queued transactions, so 4 mined plus 1 pending gives 5.
                    val nonce =
                        if (txParams.has("nonce") && !txParams.isNull("nonce")) {
                            Numeric.decodeQuantity(txParams.getString("nonce"))
                        } else {
                            web3j
                                .ethGetTransactionCount(
                                    credentials.address,
                                    org.web3j.protocol.core.DefaultBlockParameterName.PENDING,
                                ).send()
                                .transactionCount
                        }
                    // Takes gasPrice first, then maxFeePerGas, then the node's current price; the
                    // chosen value goes into a legacy gas-price transaction.
                    val gasPriceRaw =
                        if (txParams.has("gasPrice") && !txParams.isNull("gasPrice")) {
                            Numeric.decodeQuantity(txParams.getString("gasPrice"))
                        } else if (txParams.has("maxFeePerGas") &&
                            !txParams.isNull(
                                "maxFeePerGas",
                            )
                        ) {
                            Numeric.decodeQuantity(txParams.getString("maxFeePerGas"))
                        } else {
                            web3j.ethGasPrice().send().gasPrice
                        }
                    // Without gas, the limit is fixed at 300000.
                    val gasLimit =
                        if (txParams.has("gas") && !txParams.isNull("gas")) {
                            // decodeQuantity expects 0x hex quantities, so "0x5208" decodes to
                            // 21000.
                            Numeric.decodeQuantity(txParams.getString("gas"))
                        } else {
                            java.math.BigInteger.valueOf(300000)
                        }
                    val value =
                        if (txParams.has("value") && !txParams.isNull("value")) {
                            Numeric.decodeQuantity(txParams.getString("value"))
                        } else {
                            java.math.BigInteger.ZERO
                        }
                    val data =
                        if (txParams.has("data") && !txParams.isNull("data")) {
                            txParams.getString("data")
                        } else {
                            "0x"
                        }
                    // A request without to makes getString throw, which ends the branch before
                    // signing.
                    val rawTx =
                        org.web3j.crypto.RawTransaction.createTransaction(
                            nonce,
                            gasPriceRaw,
                            gasLimit,
                            txParams.getString("to"),
                            value,
                            data,
                        )
                    // Passing chainId signs with EIP-155, so the signed bytes are bound to that
                    // one chain.
                    return Numeric.toHexString(
                        org.web3j.crypto.TransactionEncoder
                            .signMessage(rawTx, network.chainId, credentials),
                    )
                } finally {
                    // Runs both on return and on throw, so each request's HTTP client is shut
                    // down.
                    web3j.shutdown()
                }
            }

            "eth_sendTransaction" -> {
                // Builds and signs exactly as eth_signTransaction does, then broadcasts the signed
                // bytes through the same client.
                val paramsArray = JSONArray(request.params)
                val txParams = paramsArray.getJSONObject(0)
                val web3j =
                    org.web3j.protocol.Web3j.build(org.web3j.protocol.http.HttpService(network!!.rpcUrl))
                try {
                    val nonce =
                        if (txParams.has("nonce") && !txParams.isNull("nonce")) {
                            Numeric.decodeQuantity(txParams.getString("nonce"))
                        } else {
                            web3j
                                .ethGetTransactionCount(
                                    credentials.address,
                                    org.web3j.protocol.core.DefaultBlockParameterName.PENDING,
                                ).send()
                                .transactionCount
                        }
                    val gasPriceRaw =
                        if (txParams.has("gasPrice") && !txParams.isNull("gasPrice")) {
                            Numeric.decodeQuantity(txParams.getString("gasPrice"))
                        } else if (txParams.has("maxFeePerGas") &&
                            !txParams.isNull(
                                "maxFeePerGas",
                            )
                        ) {
                            Numeric.decodeQuantity(txParams.getString("maxFeePerGas"))
                        } else {
                            web3j.ethGasPrice().send().gasPrice
                        }
                    val gasLimit =
                        if (txParams.has("gas") && !txParams.isNull("gas")) {
                            Numeric.decodeQuantity(txParams.getString("gas"))
                        } else {
                            java.math.BigInteger.valueOf(300000)
                        }
                    val value =
                        if (txParams.has("value") && !txParams.isNull("value")) {
                            Numeric.decodeQuantity(txParams.getString("value"))
                        } else {
                            java.math.BigInteger.ZERO
                        }
                    val data =
                        if (txParams.has("data") && !txParams.isNull("data")) {
                            txParams.getString("data")
                        } else {
                            "0x"
                        }
                    val rawTx =
                        org.web3j.crypto.RawTransaction.createTransaction(
                            nonce,
                            gasPriceRaw,
                            gasLimit,
                            txParams.getString("to"),
                            value,
                            data,
                        )
                    val signedHex =
                        Numeric.toHexString(
                            org.web3j.crypto.TransactionEncoder
                                .signMessage(rawTx, network.chainId, credentials),
                        )
                    val sendResult =
                        web3j.ethSendRawTransaction(signedHex).send()
                    // A node error becomes an exception carrying the node's message, so no hash is
                    // returned for a rejected transaction.
                    if (sendResult.hasError()) throw Exception(sendResult.error.message)
                    // The dApp gets the transaction hash, not the signed bytes.
                    return sendResult.transactionHash
                } finally {
                    web3j.shutdown()
                }
            }

            else -> {
                // This includes the two wallet_ methods in signingMethods; respondChainAdded is
                // the shown answer for wallet_addEthereumChain.
                return null
            }
        }
    }

    /** The companion's answers, for callers that hold the repository. */
    fun respondWithResult(request: WcSessionRequest, result: String) = Companion.respondWithResult(request, result)

    /**
     * Forwards to the companion, like respondWithResult.
     */
    fun respondWithError(request: WcSessionRequest, message: String, code: Int) = Companion.respondWithError(request, message, code)

    /**
     * 4001 is the EIP-1193 code for a request the user rejected.
     */
    fun rejectSessionRequest(request: WcSessionRequest, message: String = "User rejected") {
        respondWithError(request, message, 4001)
    }
}
