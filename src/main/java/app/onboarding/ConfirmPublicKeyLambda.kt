/*
 * Imports the trimmed text as a private key on the IO dispatcher. Loading is set and the old error
 * cleared first. The result then records importSuccess or the failure message in the view model's
 * uiState.
 */
package app.onboarding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun confirmPublicKey(viewModel: SetPasswordViewModel, publicKey: String) {
    viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = true, error = null)

    withContext(Dispatchers.IO) {
        viewModel.walletManager.importPrivateKey(publicKey.trim(), "")
    }.onSuccess {
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false, importSuccess = true)
    }.onFailure { error ->
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false, error = error.message)
    }
}
