/*
 * Tells every active WalletKit session when the selected wallet account changes. For each session
 * with an eip155 namespace, it works out the distinct chain ids from that namespace's accounts. It
 * then emits one accountsChanged event per chain, carrying the new address.
 */
package app.wallet

import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.flow.FlowCollector
import wallet.WalletAccount

class AccountSessionEmitter : FlowCollector<WalletAccount?> {
    override suspend fun emit(value: WalletAccount?) {
        // A null account sends no event, so clearing the selection leaves sessions as they are.
        if (value == null) return

        val newAddress = value.address

        // If listing sessions throws, it is treated as having no sessions, so the collector keeps
        // running.
        val activeSessions =
            runCatching {
                WalletKit.getListOfActiveSessions()
            }.getOrElse { emptyList() }

        activeSessions.forEach { session ->
            val namespace =
                session.namespaces["eip155"] as? Wallet.Model.Namespace.Session
                    ?: return@forEach

            // For example, "eip155:1:0xabc" becomes "eip155:1". Entries without that prefix are
            // dropped, and distinct merges accounts on the same chain into one event.
            val chainIds =
                namespace.accounts
                    ?.mapNotNull { account ->
                        account.substringBeforeLast(":").takeIf { it.startsWith("eip155:") }
                    }?.distinct()
                    ?: return@forEach

            // The event data is a JSON array string holding only the new address.
            chainIds.forEach { chainId ->
                val event =
                    Wallet.Model.SessionEvent(
                        name = "accountsChanged",
                        data = "[\"$newAddress\"]",
                    )

                // Both callbacks ignore the outcome, so a failed emit is neither retried nor
                // reported.
                WalletKit.emitSessionEvent(
                    Wallet.Params.SessionEmit(
                        topic = session.topic,
                        event = event,
                        chainId = chainId,
                    ),
                    onSuccess = {},
                    onError = { _ -> },
                )
            }
        }
    }
}
