/*
 * Serves chain reads through Web3j clients cached one per chain id, each bound to a single RPC
 * URL. Every query runs inside withFallbackRpc, which tries the chain's primary URL and then its
 * extra URLs. It gets each client from getWeb3j and returns the first success wrapped in a Result.
 * A failing URL evicts and shuts down the cached client, so the next URL builds a fresh one.
 * Cancellation is rethrown rather than turned into a failure.
 */
package app.chain2

import app.chain.ChainInfo
import okhttp3.OkHttpClient
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Uint8
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.http.HttpService
import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class Web3jRegistry(private val okHttpClient: OkHttpClient) {
    private val web3jCache = ConcurrentHashMap<Long, CachedWeb3j>()

    suspend fun callOnChain(
        address: String,
        contract: String,
        decimals: Int,
        chain: ChainInfo,
    ): Result<BigDecimal> {
        return withFallbackRpc(chain, Erc20BalanceLambda(address, contract, decimals))
    }

    suspend fun fetchTokenInfo(chain: ChainInfo, contractAddress: String): Result<Erc20Metadata> {
        return withFallbackRpc(chain) { web3j ->
            val nameFn = Function("name", emptyList(), listOf(object : TypeReference<Utf8String>() {}))
            val symbolFn = Function("symbol", emptyList(), listOf(object : TypeReference<Utf8String>() {}))
            val decimalsFn = Function("decimals", emptyList(), listOf(object : TypeReference<Uint8>() {}))
            // If the reply is missing or decodes to another type, name stays an empty string, and
            // symbol below is handled the same way.
            val name = (TokenInfoLoader.callFunction(web3j, contractAddress, nameFn).firstOrNull() as? org.web3j.abi.datatypes.Utf8String)?.value.orEmpty()
            val symbol = (TokenInfoLoader.callFunction(web3j, contractAddress, symbolFn).firstOrNull() as? org.web3j.abi.datatypes.Utf8String)?.value.orEmpty()
            // Without a decodable Uint8 reply, decimals falls back to 18.
            val decimals = (TokenInfoLoader.callFunction(web3j, contractAddress, decimalsFn).firstOrNull() as? Uint8)?.value?.toInt() ?: 18
            Erc20Metadata(decimals = decimals, name = name, symbol = symbol)
        }
    }

    suspend fun fetchGasPrice(chain: ChainInfo): Result<BigInteger> =
        withFallbackRpc(chain) { web3j ->
            web3j.ethGasPrice().send().gasPrice
        }

    suspend fun fetchBalance(chain: ChainInfo, address: String): Result<BigDecimal> =
        withFallbackRpc(chain) { web3j ->
            val balance = web3j.ethGetBalance(address, DefaultBlockParameterName.LATEST).send().balance
            // Scales the wei amount by the chain's decimals, so 1500000000000000000 with decimals
            // 18 gives 1.5.
            BigDecimal(balance).divide(BigDecimal.TEN.pow(chain.decimals))
        }

    fun getWeb3j(chainId: Long, rpcUrl: String): Web3j {
        val cached = web3jCache[chainId]
        // A cache hit also needs the same URL. A new URL for the chain shuts down the old client
        // and replaces its entry.
        if (cached != null && cached.url == rpcUrl) return cached.client
        
        cached?.client?.shutdown()
        val newWeb3j = Web3j.build(HttpService(rpcUrl, okHttpClient))
        web3jCache[chainId] = CachedWeb3j(rpcUrl, newWeb3j)
        return newWeb3j
    }

    // Tries each configured RPC URL in turn; a failing endpoint's cached client is dropped and shut down.
    suspend fun <T> withFallbackRpc(chain: ChainInfo, block: suspend (Web3j) -> T): Result<T> {
        // The primary URL comes first, and duplicates and blank entries are dropped. If no URL is
        // left, the loop is skipped and the placeholder error below is returned.
        val urls = (listOf(chain.rpcUrl) + chain.rpcUrls).distinct().filter { it.isNotBlank() }
        var lastError: Exception = Exception("No RPC URL configured for chain ${chain.chainId}")
        
        for (url in urls) {
            try {
                return Result.success(block(getWeb3j(chain.chainId, url)))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastError = e
                web3jCache.remove(chain.chainId)?.client?.shutdown()
            }
        }
        return Result.failure(lastError)
    }
}
