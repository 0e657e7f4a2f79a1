/*
 * Keeps the add-network form in one MutableStateFlow, changed only through copy(); state is that
 * same flow. Editing the RPC URL cancels loadJob and, for an http or https URL, starts a new check
 * job. fetchChainMetadata first asks the endpoint for eth_chainId, then loads the chain's
 * ethereum-lists JSON to fill fields that are still blank. saveNetwork runs its checks in a fixed
 * order and only launches SaveNetworkLambda once the RPC has returned a chain id matching the
 * entered one.
 */
package app.network2

import app.chain.ChainRepository
import app.db.statements.CryptoObjectWrapper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@HiltViewModel
class AddNetworkViewModel @Inject constructor(
    val chainListRepository: ChainRepository,
    val okHttpClient: OkHttpClient) : ViewModel() {
    /**
     * Only one RPC check job is kept: a URL edit or a verify-on-save cancels the previous job
     * before replacing it.
     */
    var loadJob: Job? = null
    
    val mutableState = MutableStateFlow(
        AddNetworkState(
            rpcUrl = "",
            chainId = "",
            name = "",
            symbol = "",
            explorerUrl = "",
            decimals = 18,
            rpcStatus = RpcIdle,
            isLoadingMeta = false,
            isSaving = false,
            error = null,
            saved = false
        )
    )
    val state = mutableState

    /**
     * Sets rpcStatus to RpcLoading, then to RpcSuccess with the parsed id or to RpcFailure.
     * isLoadingMeta is true only while the second request, for metadata, is pending.
     */
    suspend fun fetchChainMetadata(rpcUrl: String) {
        mutableState.value = mutableState.value.copy(rpcStatus = RpcLoading)

        // Step 1 — get chainId from RPC
        try {
            val payload = """{"jsonrpc":"2.0","method":"eth_chainId","params":[],"id":1}"""
                .toRequestBody("application/json".toMediaType())
            val request = CryptoObjectWrapper(5).apply {
                url(rpcUrl)
                post(payload)
            }.build()
            val bodyText = withContext(Dispatchers.IO) { ReadResponseBody(this@AddNetworkViewModel, request).read() }
                ?: throw Exception("Empty response")
            val json = JSONObject(bodyText)
            val resultHex = json.optString("result", "")
            if (resultHex.isBlank()) throw Exception("RPC did not return chainId")
            // The result is a hex quantity, so "0x89" becomes 137. Malformed or over-long hex
            // makes toLong throw, which the outer catch turns into RpcFailure.
            val chainId = resultHex.removePrefix("0x").toLong(16)
            // A chain id the user already typed is kept, so saveNetwork can later report a
            // mismatch with the RPC's answer.
            mutableState.value = mutableState.value.copy(
                chainId = mutableState.value.chainId.ifBlank { chainId.toString() },
                rpcStatus = RpcSuccess(chainId),
                isLoadingMeta = true
            )

            // Step 2 — fetch chain metadata from ethereum-lists
            try {
                // Locale.ROOT keeps the id in ASCII digits, so 137 gives eip155-137.json.
                val metaUrl = String.format(
                    Locale.ROOT,
                    "https://raw.githubusercontent.com/ethereum-lists/chains/master/_data/chains/eip155-%d.json",
                    chainId
                )
                val metaRequest = CryptoObjectWrapper(5).apply { url(metaUrl) }.build()
                val metaBody = withContext(Dispatchers.IO) { ReadResponseBodyCopy(this@AddNetworkViewModel, metaRequest).read() }
                    ?: throw Exception("Empty response")
                val meta = JSONObject(metaBody)
                val metaName = meta.optString("name", "")
                val nativeCurrency = meta.optJSONObject("nativeCurrency")
                val metaSymbol = nativeCurrency?.optString("symbol", "") ?: ""
                val metaDecimals = nativeCurrency?.optInt("decimals", 18) ?: 18
                // Only the first listed explorer is used. A missing array or entry gives an empty
                // string.
                val metaExplorer = meta
                    .optJSONArray("explorers")
                    ?.optJSONObject(0)
                    ?.optString("url", "") ?: ""

                // Fields the user has filled stay as they are, but decimals are always replaced,
                // falling back to 18 when the metadata lacks them.
                val s = mutableState.value
                mutableState.value = s.copy(
                    name = s.name.ifBlank { metaName },
                    symbol = s.symbol.ifBlank { metaSymbol },
                    explorerUrl = s.explorerUrl.ifBlank { metaExplorer },
                    decimals = metaDecimals,
                    isLoadingMeta = false)
            } catch (e: CancellationException) { throw e } catch (e: Exception) {
                // A metadata failure only ends loading. rpcStatus stays RpcSuccess because the
                // chain id is already known.
                mutableState.value = mutableState.value.copy(isLoadingMeta = false)
            }

            } catch (e: CancellationException) {
                    // Cancellation is rethrown so a cancelled job stops instead of being shown as
                    // an RPC failure.
                    throw e
        }
        catch (e: Exception) {
            // The message is cut to 80 characters. An exception without a message shows
            // "Connection failed".
            mutableState.value = mutableState.value.copy(
                rpcStatus = RpcFailure(e.message?.take(80) ?: "Connection failed"))
        }
    }

    fun onNameChange(name: String) {
        mutableState.value = mutableState.value.copy(name = name, error = null)
    }

    fun onRpcUrlChange(url: String) {
        // A new URL makes any earlier result stale, so rpcStatus returns to RpcIdle even when no
        // new check starts.
        mutableState.value = mutableState.value.copy(rpcUrl = url, rpcStatus = RpcIdle, error = null)
        loadJob?.cancel()
        val trimmedUrl = url.trim()
        // Checks run only for http or https URLs. Any other text just leaves the status at
        // RpcIdle.
        if (trimmedUrl.startsWith("http://") || trimmedUrl.startsWith("https://")) {
            loadJob = viewModelScope.launch {
                DelayedRequest(this@AddNetworkViewModel, trimmedUrl)()
            }
        }
    }

    fun onChainIdChange(chainId: String) {
        mutableState.value = mutableState.value.copy(chainId = chainId, error = null)
    }

    fun onSymbolChange(symbol: String) {
        mutableState.value = mutableState.value.copy(symbol = symbol, error = null)
    }

    fun onExplorerUrlChange(url: String) {
        mutableState.value = mutableState.value.copy(explorerUrl = url, error = null)
    }

    /**
     * Each press gives at most one outcome: the first failing check in the when below writes its
     * error, and only a fully valid form reaches the save.
     */
    fun saveNetwork() {
        val currentState = mutableState.value

        val chainId = currentState.chainId.trim().toLongOrNull()
        val rpcUrl = currentState.rpcUrl.trim()

        // Example: a name, chain id "5", an RPC that returned 1 and symbol "ETH" stop at the
        // mismatch branch with "RPC returned 1, you entered 5".
        when {
            currentState.name.isBlank() ->
                mutableState.value = currentState.copy(error = "Network name is required")
            chainId == null || chainId <= 0L ->
                mutableState.value = currentState.copy(error = "Chain ID must be a positive number")
            !rpcUrl.startsWith("http://") && !rpcUrl.startsWith("https://") ->
                mutableState.value = currentState.copy(error = "RPC URL must start with http:// or https://")
            // No check has run for this URL, so one is started here, and the user must press save
            // again after it finishes.
            currentState.rpcStatus is RpcIdle -> {
                loadJob?.cancel()
                loadJob = viewModelScope.launch {
                    ImmediateRequest(this@AddNetworkViewModel, rpcUrl).invoke()
                }
                mutableState.value = currentState.copy(error = "Verifying RPC, please wait...")
            }
            currentState.rpcStatus is RpcLoading || currentState.isLoadingMeta ->
                mutableState.value = currentState.copy(error = "Verifying RPC, please wait...")

            currentState.rpcStatus is RpcFailure ->
                mutableState.value = currentState.copy(
                    error = "RPC unreachable: ${(currentState.rpcStatus as RpcFailure).message}"
                )
            (currentState.rpcStatus as? RpcSuccess)?.chainId != null &&
                    (currentState.rpcStatus as RpcSuccess).chainId != chainId ->
                mutableState.value = currentState.copy(
                    error = "Chain ID mismatch: RPC returned ${(currentState.rpcStatus as RpcSuccess).chainId}, you entered $chainId"
                )
            currentState.symbol.isBlank() ->
                mutableState.value = currentState.copy(error = "Currency symbol is required")
            else -> {
                // chainId is non-null here because the null check above comes first. The trimmed
                // URL is the one that gets stored.
                viewModelScope.launch {
                    SaveNetworkLambda(this@AddNetworkViewModel, currentState, chainId, rpcUrl)()
                }
            }
        }
    }
}
