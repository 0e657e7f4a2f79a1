/*
 * Binds a chain ID to a five-field network form callback. Kind 0 sends the fields to addChain and
 * any other value sends them to approveAddChain, with decimals moved to the front.
 */
package app.data.model

class AddNetworkLambda(
    @JvmField val viewModel: WalletConnectViewModel,
    @JvmField val chainId: Long,
    @JvmField val kind: Int,
) : (String, String, Int, String, String) -> Unit {

    override fun invoke(name: String, symbol: String, decimals: Int, rpcUrl: String, explorerUrl: String) {
        when (kind) {
            0 -> viewModel.addChain(decimals, chainId, name, symbol, rpcUrl, explorerUrl)
            else -> viewModel.approveAddChain(decimals, chainId, name, symbol, rpcUrl, explorerUrl)
        }
    }
}
