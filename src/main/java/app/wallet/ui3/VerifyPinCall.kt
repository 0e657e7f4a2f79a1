/*
 * Checks a PIN synchronously through the recovery view model's auth repository.
 */
package app.wallet.ui3

fun VerifyPinCall(viewModel: WalletRecoveryViewModel, pin: String): Boolean =
    viewModel.authRepository.verifyPassword(pin)
