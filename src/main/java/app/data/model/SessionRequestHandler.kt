/*
 * Handles one incoming session request from start to finish. For eth_sendTransaction and
 * eth_signTransaction it first looks up the request's chain among the repository's merged chains
 * and rejects the request when none matches. It then signs through the wallet manager's
 * credentials and the WalletConnect manager, and sends the returned value to the dApp as the
 * result. For signing methods it also publishes a success or failure record to the signed-action
 * state, and a sent transaction is recorded with the pending-transaction repository. Each return
 * path clears pendingRequest in the screen state.
 */
package app.data.model

import app.transactions.PendingTx
import app.wallet.WcSessionRequest
import app.wallet.WcSignedAction
import com.valtatix.walletkit.client.WalletKit
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.flow.first
import org.json.JSONArray

/**
 * Processes an incoming WalletConnect JSON-RPC request.
 *
 * Transaction methods (eth_sendTransaction, eth_signTransaction) are only handled
 * on a known chain. Signing methods (personal_sign, eth_sign, eth_signTypedData,
 * eth_signTypedData_v4) report their outcome through the signed-action state.
 */
internal class SessionRequestHandler(
    private val request: WcSessionRequest,
    private val viewModel: WalletConnectViewModel
) {

    suspend fun handle() {
        val wcManager = viewModel.wcManager
        val walletManager = viewModel.walletManager
        val _state = viewModel.stateFlow
        val topic = request.topic
        val method = request.method
        val params = request.params

        // Transactions need a known chain; resolve it up front.
        val isTransaction = method == "eth_sendTransaction" || method == "eth_signTransaction"
        val requestChain = if (isTransaction) {
            // For example, "eip155:137" becomes 137. A missing or non-numeric id gives null, so
            // find matches nothing and the request is rejected below.
            val chainIdNum = request.chainId?.removePrefix("eip155:")?.toLongOrNull()
            viewModel.chainRepository.mergedChains.first().find { it.chainId == chainIdNum }
        } else null

        if (isTransaction && requestChain == null) {
            wcManager.rejectSessionRequest(
                request,
                "Unsupported chain"
            )
            _state.value = _state.value.copy(pendingRequest = null)
            return
        }

        // Resolve dApp display name and optional redirect from the active session
        val sessions = runCatching { WalletKit.getListOfActiveSessions() }.getOrDefault(emptyList())
        // If the session list throws or has no matching topic, the name falls back to "dApp" and
        // the redirect to null. A blank redirect also becomes null.
        val session = sessions.find { it.topic == topic }
        val dappName = session?.metaData?.name ?: "dApp"
        val redirectUrl = session?.metaData?.redirect
            ?.takeIf { it.isNotBlank() }

        val isSigningMethod = method == "personal_sign" || method == "eth_sign" ||
            method == "eth_signTypedData" || method == "eth_signTypedData_v4"

        // The block's return value becomes txHash and is sent as the result. Null means
        // signAndGetResult produced nothing for this method, which leads to the "Method not
        // supported" rejection.
        val txHash = try {
            walletManager.withCredentials { credentials ->
                wcManager.signAndGetResult(request, requestChain, credentials)
            }
        } catch (e: Exception) {
            val msg = e.message ?: "Request failed"
            wcManager.respondWithError(
                request, msg, code = -32000
            )
            // The state stores the raw message, which can be null, while the dApp response uses
            // the fallback text.
            _state.value = _state.value.copy(pendingRequest = null, error = e.message)
            if (isSigningMethod) {
                wcManager.signedActionState.value = WcSignedAction(
                    method = method,
                    dAppName = dappName,
                    success = false,
                    errorMessage = e.message,
                    redirect = redirectUrl
                )
            }
            // Returning here skips the final pendingRequest reset, which was already done above.
            return
        }

        if (txHash != null) {
            wcManager.respondWithResult(request, txHash)

            // Report the signing outcome
            if (isSigningMethod) {
                wcManager.signedActionState.value = WcSignedAction(
                    method = method,
                    dAppName = dappName,
                    success = true,
                    errorMessage = null,
                    redirect = redirectUrl
                )
            }

            // Track the transaction the dApp sent
            if (method == "eth_sendTransaction" && requestChain != null) {
                // With no selected account, the sender is recorded as an empty string.
                val fromAddr = walletManager.selectedAccount.value?.address ?: ""
                var toAddr = ""
                var amountStr = "0"
                var isContract = false
                try {
                    // Each field is parsed in its own try, so a bad field keeps its own default
                    // without affecting the others.
                    toAddr = JSONArray(params).getJSONObject(0).optString("to", "")
                } catch (e: Exception) {
                    // Malformed params keep the default
                }
                try {
                    val data = JSONArray(params).getJSONObject(0).optString("data", "0x")
                    // Any data other than empty or "0x" marks a contract call. A missing field
                    // defaults to "0x", which counts as a plain transfer.
                    isContract = data.isNotEmpty() && data != "0x"
                } catch (e: Exception) {
                    isContract = false
                }
                try {
                    val valueHex = JSONArray(params).getJSONObject(0).optString("value", "0x0")
                        .removePrefix("0x").ifEmpty { "0" }
                    // The hex value is scaled down by 10^18 whatever the chain's decimals. For
                    // example, "0xde0b6b3a7640000" gives "1" and "0x2386f26fc10000" gives "0.01".
                    // Dividing by a power of ten always terminates, so the divide does not throw.
                    amountStr = BigDecimal(BigInteger(valueHex, 16))
                        .divide(BigDecimal.TEN.pow(18))
                        .stripTrailingZeros()
                        .toPlainString()
                } catch (e: Exception) {
                    // Malformed params keep the default
                }
                // The hash is the value returned by signing, and the symbol comes from the
                // resolved chain.
                viewModel.pendingTxRepository.trackTransaction(
                    PendingTx(
                        hash = txHash,
                        chain = requestChain,
                        fromAddress = fromAddr,
                        toAddress = toAddr,
                        amount = amountStr,
                        symbol = requestChain.symbol,
                        isContractCall = isContract
                    )
                )
            }
        } else {
            wcManager.rejectSessionRequest(
                request,
                "Method not supported"
            )
        }

        // Both the result branch and the rejection branch reach this reset.
        _state.value = _state.value.copy(pendingRequest = null)
    }
}
