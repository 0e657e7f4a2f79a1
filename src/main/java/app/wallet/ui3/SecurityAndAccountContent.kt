package app.wallet.ui3

// SecurityAndAccountContent stands in SecurityContent.kt, in the build with the settings.
// AddAccountBody stands in app/accounts/ui/AccountScreens.kt, with the accounts screen.
