package app.wallet

/** The settings view model under the name the dialogs take it by (NAMES.md, "Settings VM"). */
typealias WalletViewModel = app.wallet.ui3.WalletSettings
