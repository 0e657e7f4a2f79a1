/*
 * Immutable accounts-screen snapshot: accounts, active address, sheet flags, import form input,
 * loading state, error and new mnemonic.
 */
package app.accounts.ui2

data class AccountsState(
    val accounts: List<Account>,
    val activeAddress: String,
    val hasHdWallet: Boolean,
    val showAddSheet: Boolean,
    val showImportPkSheet: Boolean,
    val importInput: String,
    val accountName: String,
    val isLoading: Boolean,
    val error: String?,
    val newMnemonic: String?,
)
