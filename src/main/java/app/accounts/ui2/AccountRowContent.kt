/*
 * Returns the item content for an account list: for each index it shows an AccountSheet, expanded
 * only when that account's address equals the selected address.
 */
package app.accounts.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.accounts.ui.AccountSheet
import wallet.WalletAccount

/**
 * onCopy calls onRemove first and then setName with the row's account name, while onSelect stores
 * the row's account in editState.
 */
fun AccountRowContent(
  accounts: List<WalletAccount>,
  accountState: AccountsViewModel,
  onRemove: () -> Unit,
  selectedState: MutableState<AccountsUiState>,
  editState: MutableState<WalletAccount?>,
): @Composable LazyItemScope.(Int) -> Unit = { index: Int ->
  val account = accounts[index]
  val accountSelected = account.address == selectedState.value.selectedAddress
  AccountSheet(
    account = account,
    expanded = accountSelected,
    onCopy = {
      onRemove()
      accountState.setName(account.name)
    },
    onSelect = { editState.value = account },
  )
}
