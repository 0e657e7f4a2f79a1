package app.wallet

import app.chain.ChainInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kind 0: each chain list becomes the CAIP-2 ids ("eip155:1") the wallet offers when it approves a session.
 */
class SessionUpdateCollector(
    val repository: WalletConnectRepository,
    val kind: Int,
) : FlowCollector<List<ChainInfo>> {
    override suspend fun emit(value: List<ChainInfo>) {
        repository.chainIds = value.map { "eip155:${it.chainId}" }
    }
}
