package app.data.model

import androidx.lifecycle.viewModelScope
import app.wallet.WcConnectedInfo
import app.wallet.WcSessionProposal
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Approves a pending [WcSessionProposal] and, if the dApp requested a chain
 * that isn't known yet, fetches its details for the new-chain prompt.
 */
internal class SessionApprover(
    private val viewModel: WalletConnectViewModel,
    private val proposal: WcSessionProposal,
    private val walletAddress: String
) {

    suspend fun approve() {
        // Approval waits 800 ms before it starts; the shown code gives no reason for this delay.
        delay(800)

        val wcManager = viewModel.wcManager
        // Reports a failed approval to the screen state
        val onError: (Throwable) -> Unit = { e ->
            viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                isFetchingChainInfo = false,
                error = "Approval failed: ${e.message}"
            )
        }

        // The proposal leaves the pending set before approval, so a failed approval does not leave
        // it there to be handled again.
        wcManager.pendingProposals.remove(proposal.proposerPublicKey)

        // Already known chains and the proposal's chains are merged without duplicates, and the
        // wallet address is exposed on each as "chainId:address".
        val allChainIds = (wcManager.chainIds + proposal.chains).distinct()
        val accounts = allChainIds.map { chainId -> "$chainId:$walletAddress" }

        val namespaces = mapOf(
            "eip155" to Wallet.Model.Namespace.Session(
                chains = allChainIds,
                accounts = accounts,
                methods = wcManager.signingMethods,
                events = wcManager.chainEvents
            )
        )

        // Success needs no handling; only failures change the screen state, through onError.
        WalletKit.approveSession(
            params = Wallet.Params.SessionApprove(
                proposerPublicKey = proposal.proposerPublicKey,
                namespaces = namespaces
            ),
            onSuccess = {
                // On approval the active sessions are reloaded, and the proposal's name and
                // redirect become the connected info (ScreenLambda kind 1, moved here).
                wcManager.refreshActiveSessions()
                wcManager.connectedInfoState.value = WcConnectedInfo(proposal.name, proposal.redirect)
            },
            onError = { error -> onError(error.throwable) }
        )

        // Check if the dApp requested a chain the user hasn't added yet
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val knownChainIds = viewModel.chainRepository.mergedChains.first().map { it.chainId }
            // Only the first proposed chain missing from the merged list is offered; others stay
            // unprompted, and ids that aren't numeric are skipped.
            val newChainId = proposal.chains
                .mapNotNull { it.removePrefix("eip155:").toLongOrNull() }
                .firstOrNull { it !in knownChainIds }

            if (newChainId != null) {
                // The previous proposal is cleared and loading is shown while the chain details
                // are fetched, so stale details are never shown for the new id.
                viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                    pendingAddChainFromSession = newChainId,
                    fetchedChainInfo = null,
                    isFetchingChainInfo = true
                )
                val chainInfo = viewModel.fetchChainInfo(newChainId)
                viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                    isFetchingChainInfo = false,
                    fetchedChainInfo = chainInfo
                )
            }
        }
    }
}
