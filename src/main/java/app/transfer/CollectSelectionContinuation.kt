/*
 * Watches the selected wallet account and, for each non-null account, clears the token list and
 * marks it loading for that address before syncing tokens on the IO dispatcher.
 */
package app.transfer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun collectSelection(vm: SendViewModel) {
    vm.walletManager.selectedAccount.collectLatest { account ->
        if (account != null) {
            val newFrom = account.address
            vm._state.value = vm._state.value.copy(
                tokens = emptyList(), isLoadingTokens = true,
                fromAddress = newFrom,
            )
            vm.viewModelScope.launch(Dispatchers.IO) {
                vm.syncTokens(newFrom)
            }
        }
    }
}
