package app.network2

/**
 * The add-network form's RPC check (AddNetworkState.rpcStatus): not run yet, running, the chain id
 * the endpoint returned, or why it failed.
 */
sealed interface RpcState

/**
 * A single instance is enough, since the idle state carries no data.
 */
object RpcIdle : RpcState

object RpcLoading : RpcState

data class RpcSuccess(val chainId: Long) : RpcState

data class RpcFailure(val message: String) : RpcState
