/*
 * Turns the user's answer to a session proposal into a no-argument callback bound to one view
 * model and one proposal. Approval needs a selected account with an address and hands the work to
 * a coroutine. Rejection removes the proposal from the manager's pending map, calls
 * WalletKit.rejectSession and clears the state.
 */
package app.data.model

import androidx.lifecycle.viewModelScope
import app.wallet.WcSessionProposal
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.launch

// kind 0 approves the session proposal, any other value rejects it
class ProposalLambda(
    @JvmField val viewModel: WalletConnectViewModel,
    @JvmField val proposal: WcSessionProposal,
    @JvmField val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // If no account is selected, or the account has no address, the call returns
                // without doing anything. The proposal then stays pending in state, so the dialog
                // stays open.
                val wallet = viewModel.walletManager.selectedAccount.value ?: return
                val address = wallet.address ?: return
                viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                    pendingProposal = null,
                )
                viewModel.viewModelScope.launch { SessionApprover(viewModel, proposal, address).approve() }
            }
            else -> {
                viewModel.wcManager.pendingProposals.remove(proposal.proposerPublicKey)
                WalletKit.rejectSession(
                    Wallet.Params.SessionReject(
                        proposerPublicKey = proposal.proposerPublicKey,
                        reason = "User rejected",
                    ),
                    {},
                    {},
                )
                viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                    pendingProposal = null,
                )
            }
        }
    }
}
