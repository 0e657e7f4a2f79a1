/*
 * Imports the trimmed pin argument as a mnemonic on the IO dispatcher. Loading is set and any
 * previous error cleared first. The result then records importSuccess or the failure's message.
 */
package app.onboarding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun verifyPin(viewModel: SetPasswordViewModel, pin: String) {
    viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = true, error = null)

    withContext(Dispatchers.IO) {
        viewModel.walletManager.importMnemonic(pin.trim())
    }.onSuccess {
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false, importSuccess = true)
    }.onFailure { error ->
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false, error = error.message)
    }
}
