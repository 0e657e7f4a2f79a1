package app.accounts.ui2

/** The accounts names the decompiled files use for one class each. */
typealias AccountsViewModel = AccountViewModel
/**
 * Account is the same type as WalletAccount, so values pass between the two without conversion.
 */
typealias Account = wallet.WalletAccount
