/*
 * Marks loading, then generates a fresh mnemonic and imports it, both on the IO dispatcher. On
 * success the phrase is kept as createdMnemonic. On failure the error message is stored instead.
 */
package app.onboarding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun importWallet(viewModel: SetPasswordViewModel) {
    viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = true, error = null)

    val mnemonic = withContext(Dispatchers.IO) {
        MnemonicGenerator(viewModel).generate()
    }

    withContext(Dispatchers.IO) {
        viewModel.walletManager.importMnemonic(mnemonic)
    }.onSuccess {
        viewModel.uiState.value = viewModel.uiState.value.copy(
            isLoading = false,
            createdMnemonic = mnemonic
        )
    }.onFailure { error ->
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false, error = error.message)
    }
}
