/*
 * Collects every mergedChains emission from the repository's chain list into a
 * SessionUpdateCollector.
 */
package app.wallet

suspend fun SessionObserver(viewModel: WalletConnectRepository) {
    viewModel.chainListRepository.mergedChains.collect(SessionUpdateCollector(viewModel, 0))
}
