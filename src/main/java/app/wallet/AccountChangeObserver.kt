/*
 * Forwards each selected-account change after the first emitted value to a new
 * AccountSessionEmitter, suspending for as long as the flow keeps emitting.
 */
package app.wallet

import kotlinx.coroutines.flow.drop

suspend fun AccountChangeObserver(viewModel: WalletConnectRepository) {
    viewModel.walletManager.selectedAccount
        .drop(1) // Skip initial load
        .collect(AccountSessionEmitter())
}
