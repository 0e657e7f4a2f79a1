package app.network2

import app.chain.ChainRepository
import app.db.statements.CryptoObjectWrapper
import androidx.lifecycle.ViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class AddNetworkViewModel(
    val chainListRepository: ChainRepository,
    val okHttpClient: OkHttpClient) : ViewModel() {
    var loadJob: Job? = null
    
    val mutableState = MutableStateFlow(
        AddNetworkState(
            rpcUrl = "",
            chainId = "",
            name = "",
            symbol = "",
            explorerUrl = "",
            decimals = 18,
            rpcState = RpcIdle,
            isLoadingMeta = false,
            isSaving = false,
            errorMessage = null,
            saved = false
        )
    )
    val state = mutableState

    /**
     * Fills in the form from the RPC endpoint. The chain id comes first. Metadata is looked up
     * only if that succeeds.
     */
    private suspend fun fetchChainMetadata(rpcUrl: String) {
        mutableState.value = mutableState.value.copy(rpcState = RpcLoading)

        // Step 1 — get chainId from RPC
        try {
            val payload = """{"jsonrpc":"2.0","method":"eth_chainId","params":[],"id":1}"""
                .toRequestBody("application/json".toMediaType())
            val request = CryptoObjectWrapper(5).apply {
                url(rpcUrl)
                body(payload)
            }.build()
            val bodyText = withContext(Dispatchers.IO) { ReadResponseBody(this@AddNetworkViewModel, request).invoke() }
                ?: throw Exception("Empty response")
            val json = JSONObject(bodyText)
            val resultHex = json.optString("result", "")
            if (resultHex.isBlank()) throw Exception("RPC did not return chainId")
            // The hex quantity is parsed as base 16: "0x1" gives 1 and "0x89" gives 137.
            val chainId = resultHex.removePrefix("0x").toLong(16)
            // A chain id the user already typed is kept. isLoadingMeta stays true until the
            // metadata step ends.
            mutableState.value = mutableState.value.copy(
                chainId = mutableState.value.chainId.ifBlank { chainId.toString() },
                rpcState = RpcSuccess(chainId),
                isLoadingMeta = true
            )

            // Step 2 — fetch chain metadata from ethereum-lists
            try {
                // %d formats the parsed id in decimal, so 137 gives eip155-137.json.
                val metaUrl = String.format(
                    "https://raw.githubusercontent.com/ethereum-lists/chains/master/_data/chains/eip155-%d.json",
                    chainId
                )
                val metaRequest = CryptoObjectWrapper(5).apply { url(metaUrl) }.build()
                val metaBody = withContext(Dispatchers.IO) { ReadResponseBodyCopy(this@AddNetworkViewModel, metaRequest).invoke() }
                    ?: return
                val meta = JSONObject(metaBody)
                val metaName = meta.optString("name", "")
                val nativeCurrency = meta.optJSONObject("nativeCurrency")
                val metaSymbol = nativeCurrency?.optString("symbol", "") ?: ""
                val metaDecimals = nativeCurrency?.optInt("decimals", 18) ?: 18
                val metaExplorer = meta
                    .optJSONArray("explorers")
                    ?.optJSONObject(0)
                    ?.optString("url", "") ?: ""

                // Only blank fields take metadata values, so user input wins. Decimals is always
                // replaced, and falls back to 18 when absent.
                val s = mutableState.value
                mutableState.value = s.copy(
                    name = s.name.ifBlank { metaName },
                    symbol = s.symbol.ifBlank { metaSymbol },
                    explorerUrl = s.explorerUrl.ifBlank { metaExplorer },
                    decimals = metaDecimals,
                    isLoadingMeta = false)
            } catch (e: CancellationException) { throw e } catch (e: Exception) {
                // A metadata failure only ends loading. rpcState stays RpcSuccess because the
                // chain id is already known.
                mutableState.value = mutableState.value.copy(isLoadingMeta = false)
            }

            } catch (e: CancellationException) {
                    // Cancellation is rethrown so that a cancelled job ends instead of being shown
                    // as an RPC failure.
                    throw e
        }
        catch (e: Exception) {
            // The message is cut to 80 characters. Exceptions with no message show "Connection
            // failed".
            mutableState.value = mutableState.value.copy(
                rpcState = RpcFailure(e.message?.take(80) ?: "Connection failed"))
        }
    }
}
