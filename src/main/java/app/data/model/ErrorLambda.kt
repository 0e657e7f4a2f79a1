package app.data.model

// kind 0 pairs with the given URI, any other value shows the text as error
class ErrorLambda(
    @JvmField val viewModel: WalletConnectViewModel,
    @JvmField val kind: Int,
) : (String) -> Unit {

    /**
     * Kind 0 treats the text as a pairing URI, and every other kind, 1 included, stores it as the
     * error.
     */
    override fun invoke(uri: String) {
        when (kind) {
            0 -> viewModel.pairWithUri(uri)
            1 -> viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                error = uri,
            )
            else -> viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
                error = uri,
            )
        }
    }
}
