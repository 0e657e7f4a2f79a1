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
)
