package app.wallet.ui3

/** The settings screen's state: the selected account's address and whether biometric unlock is on. */
data class PrivateKeyState(val walletAddress: String, val biometricEnabled: Boolean)

/** The settings names the decompiled files use for one class each (NAMES.md). */
typealias WalletSettingsUiState = PrivateKeyState
/**
 * ComposeScreen and WalletRecoveryViewModel name one and the same class.
 */
typealias ComposeScreen = WalletRecoveryViewModel
