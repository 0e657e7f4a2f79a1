package app.wallet

suspend fun SessionObserver(viewModel: WalletConnectRepository) {
    viewModel.chainListRepository.chains.collect(SessionUpdateCollector(viewModel, 0))
}
