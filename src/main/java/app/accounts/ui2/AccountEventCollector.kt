/*
 * Relays wallet UI state into account events: each collected state emits ShowError for a non-null
 * error, then ShowSuccess for a non-null success message.
 */
package app.accounts.ui2

import kotlinx.coroutines.CoroutineScope

internal class AccountEventCollector(private val viewModel: AccountsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.walletManager.uiState.collect { state ->
            state.error?.let { viewModel.events.emit(AccountEvent.ShowError(it)) }
            state.successMessage?.let { viewModel.events.emit(AccountEvent.ShowSuccess(it)) }
        }
    }
}
