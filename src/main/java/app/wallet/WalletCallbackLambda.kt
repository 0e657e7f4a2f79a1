package app.wallet

import android.content.Context
import app.accounts.ui2.IndexedListLambda
import app.chain.ChainInfo
import app.data.model.ErrorLambda
import app.data.model.WalletConnectViewModel
import app.flow.AccountListContent
import app.flow.ServiceDisposable
import app.functions.NullResultLambda
import app.functions.ReverseTimeComparator
import app.functions.SwitchLambda
import app.lambdas.ResultCallback
import app.network2.NetworksViewModel
import app.security.AuthRepository
import app.transaction.ContentLambda
import app.transaction.EmptyStateContent
import app.transaction.ScreenContent
import app.transaction.TransactionScreens
import app.wallet.ui2.NetworkContent
import app.wallet.ui3.BiometricEncryptCallback
import app.wallet.ui3.WalletSettings
import com.zalvador.wallet.MainActivity
import com.valtatix.walletkit.client.Wallet
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.TasksKt
import org.json.JSONArray
import org.web3j.crypto.Credentials
import org.web3j.crypto.Hash
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import java.util.concurrent.ExecutorService

class WalletCallbackLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val onError = first as ErrorLambda
                val repo = second as WalletConnectRepository
                val session = third as WcSessionProposal
                val res = value as Wallet.Model.Error
                val msg = res.throwable.message ?: "Session approval failed"
                if (msg.contains("ResultSet") || msg.contains("Dao")) {
                    // Storage-layer errors (ResultSet/Dao) still mark the session as connected
                    repo.refreshActiveSessions()
                    repo.connectedInfoState.value =
                        WcConnectedInfo(
                            dAppName = session.name,
                            dAppRedirectUri = session.redirect,
                        )
                } else {
                    onError(msg)
                }
                return Unit
            }
            1 -> {
                val groupedTransactions = first as List<Map.Entry<String, List<Any?>>>
                val todayTransactions = second as E0.f0_2<*>
                val yesterdayTransactions = third as E0.f0_2<*>
                val scope = value as l0.f_2
                l0.f_2.d(scope, null, EmptyStateContent.header, 3)
                val dateFormat = TransactionScreens.timeFormat
                if ((todayTransactions.value as List<*>).isEmpty()) {
                    l0.f_2.d(scope, null, EmptyStateContent.emptyState, 3)
                } else {
                    groupedTransactions.forEach { (date, txs) ->
                        l0.f_2.d(scope, "header_$date", M0.n_2(true, -1308660825, ContentLambda(date, 0)), 2)
                        l0.f_2.d(scope, "group_$date", M0.n_2(true, 572483088, ScreenContent(0, txs, yesterdayTransactions)), 2)
                    }
                }
                return Unit
            }
            2 -> {
                val executor = first as ExecutorService
                val webSocketListener = second as Y.d_2
                val loggingListener = third as C5.a_2
                val dis = value as E0.K_2
                return ServiceDisposable(dis, executor, webSocketListener, loggingListener)
            }
            3 -> {
                val accounts = first as List<Any?>
                val onAccountClick = second as (Any?) -> Any?
                val onDeleteClick = third as (Any?) -> Any?
                val scope = value as l0.f_2
                val sorted = accounts.sortedWith(ReverseTimeComparator())
                scope.e(
                    sorted.size,
                    ResultCallback(20).let { SwitchLambda(0, it, sorted) },
                    IndexedListLambda(sorted, 1, NullResultLambda.NULL_INSTANCE),
                    M0.n_2(true, -632812321, AccountListContent(sorted, onAccountClick, onDeleteClick, 1)),
                )
                return Unit
            }
            4 -> {
                val scrollState = first as E0.e1_2<*>
                val selectedNetwork = second as NetworksViewModel
                val onNetworkSelected = third as () -> Any?
                val scope = value as l0.f_2
                l0.f_2.d(scope, null, M0.n_2(true, -876155855, ScreenContent(3, scrollState, selectedNetwork)), 3)
                l0.f_2.d(scope, null, M0.n_2(true, 204925608, NetworkContent(onNetworkSelected, 1)), 3)
                return Unit
            }
            5 -> {
                val snapshotProvider = first as H4.a_2
                val taskHandle = second as Deferred<*>
                val taskListener = third as H4.i
                val cause = value as Throwable
                return TasksKt.a(snapshotProvider, taskHandle, taskListener, cause)
            }
            6 -> {
                // Kind 6's body, the biometric prompt that registers the PIN, stands in
                // WalletSettings.load.
                return Unit
            }
            else -> {
                val request = first as WcSessionRequest
                val wallet = second as WalletConnectViewModel
                val network = third as ChainInfo?
                val credentials = value as Credentials
                when (request.method) {
                    "personal_sign", "eth_sign" -> {
                        var messageData = request.params
                        try {
                            val paramsArray = JSONArray(messageData)
                            messageData = paramsArray.getString(if (request.method == "eth_sign") 1 else 0)
                        } catch (e: Exception) {
                        }

                        val messageBytes =
                            if (messageData.startsWith("0x")) {
                                Numeric.hexStringToByteArray(messageData)
                            } else {
                                messageData.toByteArray()
                            }

                        val prefix = "\u0019Ethereum Signed Message:\n${messageBytes.size}"
                        val prefixedMessage = prefix.toByteArray() + messageBytes
                        val messageHash = Hash.sha3(prefixedMessage)

                        val signatureData =
                            Sign.signMessage(
                                messageHash,
                                credentials.ecKeyPair,
                                false,
                            )

                        return Numeric.toHexString(
                            signatureData.r + signatureData.s + byteArrayOf(signatureData.v[0]),
                        )
                    }

                    "eth_signTypedData", "eth_signTypedData_v4" -> {
                        val paramsArray = JSONArray(request.params)
                        var typedDataJson: String? = null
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
                            return Numeric.toHexString(
                                org.web3j.crypto.TransactionEncoder
                                    .signMessage(rawTx, network.chainId, credentials),
                            )
                        } finally {
                            web3j.shutdown()
                        }
                    }

                    "eth_sendTransaction" -> {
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
                            if (sendResult.hasError()) throw Exception(sendResult.error.message)
                            return sendResult.transactionHash
                        } finally {
                            web3j.shutdown()
                        }
                    }

                    else -> {
                        return null
                    }
                }
            }
        }
    }
}
