package app.data.model

import app.wallet.WcSessionRequest
import org.json.JSONArray

/**
 * wallet_addEthereumChain (WalletStateCollector): the request's chain becomes pendingAddChain, shown
 * as "Add Network" until AddChainLambda saves or rejects it; params that name no chain are answered
 * with an error.
 */
internal class SetupPinViewModel(private val request: WcSessionRequest, private val viewModel: WalletConnectViewModel) {
    operator fun invoke() {
        val chain = try {
            // Only the first element of params is read. An empty or non-array params throws and is
            // answered with the error below.
            val obj = JSONArray(request.params).getJSONObject(0)
            val currency = obj.optJSONObject("nativeCurrency")
            // chainId is required and always read as hex after "0x" is removed, so "0x89" gives
            // 137, and "10" without the prefix gives 16.
            val chainId = obj.getString("chainId").removePrefix("0x").toLong(16)
            // Optional fields fall back to defaults: the name "Chain <id>", the symbol "ETH", 18
            // decimals, and empty URLs.
            WcAddChainRequest(
                sessionRequest = request,
                chainId = chainId,
                chainName = obj.optString("chainName", "Chain $chainId"),
                symbol = currency?.optString("symbol", "ETH") ?: "ETH",
                decimals = currency?.optInt("decimals", 18) ?: 18,
                rpcUrl = obj.optJSONArray("rpcUrls")?.optString(0).orEmpty(),
                explorerUrl = obj.optJSONArray("blockExplorerUrls")?.optString(0).orEmpty(),
            )
        } catch (e: Exception) {
            // -32602 is the JSON-RPC "invalid params" code; the state is left unchanged.
            viewModel.wcManager.respondWithError(request, "Invalid chain parameters", -32602)
            return
        }
        // pendingAddChain is set only when parsing succeeded.
        viewModel._state.value = viewModel._state.value.copy(pendingAddChain = chain)
    }
}

/**
 * A transaction request on an unknown chain (WalletStateCollector): fetches the chain's info so the
 * screen can offer to add it; fetchedChainInfo stays null when no source knows the chain.
 */
internal class RefreshTokenStateLambda(private val viewModel: WalletConnectViewModel, private val chainId: Long) {
    operator fun invoke() {
        // fetchChainInfo runs inside invoke, and isFetchingChainInfo is cleared whether or not a
        // chain was found.
        val info = viewModel.fetchChainInfo(chainId)
        viewModel._state.value = viewModel._state.value.copy(isFetchingChainInfo = false, fetchedChainInfo = info)
    }
}
