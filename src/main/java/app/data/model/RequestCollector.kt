/*
 * Copies each active-sessions list from the wallet manager into the view model state through
 * collector kind 0.
 */
package app.data.model

class RequestCollector(private val viewModel: WalletConnectViewModel) {
    suspend operator fun invoke() {
        viewModel.wcManager.activeSessions.collect(
            WalletStateCollector(
                viewModel,
                0
            )
        )
    }
}
