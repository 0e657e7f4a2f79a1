package app.wallet.ui2

/**
 * Holds everything the home screen draws; an empty address means no account is selected.
 */
data class HomeState(
    val address: String,
    val accountName: String,
    val tokens: List<ChainTokenState>,
    val isLoading: Boolean,
    val error: String?,
    val isScanning: Boolean,
    val scannedAddress: String?,
    val shouldNavigateToWc: Boolean,
) {
    /** A state with no account yet, showing the given token rows. */
    constructor(tokens: List<ChainTokenState>) : this("", "", tokens, false, null, false, null, false)

    /** The scanner shows while a scan is in progress. */
    val showScanner get() = isScanning
}
