/*
 * Forwards each session proposal from the wallet manager into the view model state through
 * WalletStateCollector kind 1.
 */
package app.data.model

class ProposalCollector(private val viewModel: WalletConnectViewModel) {
    suspend operator fun invoke() {
        viewModel.wcManager.sessionProposalEvents.collect(
            WalletStateCollector(
                viewModel,
                1
            )
        )
    }
}
