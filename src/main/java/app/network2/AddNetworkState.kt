/*
 * Holds one immutable snapshot of the add-network form: the entered network fields, the RPC check
 * status, loading and saving flags, an optional error message, and whether saving finished.
 */
package app.network2

data class AddNetworkState(
    val name: String,
    val rpcUrl: String,
    val chainId: String,
    val symbol: String,
    val explorerUrl: String,
    val decimals: Int,
    val rpcStatus: RpcState,
    val isLoadingMeta: Boolean,
    val isSaving: Boolean,
    val error: String?,
    val saved: Boolean
) {
    /**
     * Lists every property in declaration order.
     */
    override fun toString(): String {
        return "AddNetworkState(" +
                "name=$name" +
                ", rpcUrl=$rpcUrl" +
                ", chainId=$chainId" +
                ", symbol=$symbol" +
                ", explorerUrl=$explorerUrl" +
                ", decimals=$decimals" +
                ", rpcStatus=$rpcStatus" +
                ", isLoadingMeta=$isLoadingMeta" +
                ", isSaving=$isSaving" +
                ", error=$error" +
                ", saved=$saved" +
                ")"
    }
}
