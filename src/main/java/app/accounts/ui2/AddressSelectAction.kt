/*
 * Click handler that stores an account's address as active, reloads the selected account, clears
 * the inputs, then calls onDone.
 */
package app.accounts.ui2

import wallet.WalletAccount

class AddressSelectAction(val wallet: AccountsViewModel, val addressState: WalletAccount, val onDone: () -> Unit) : () -> Unit {
    override fun invoke() { val pref = wallet.walletManager; pref.storage.setActiveAddress(addressState.address); pref.loadSelectedAccount(); wallet.clearInputs(); onDone() }
}
