package com.zalvador.wallet

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ui.CreateWalletScreen
import app.ui.ImportWalletScreen
import app.ui.ManageTokensScreen
import app.ui.MnemonicTitleBar
import app.ui.PinEntryScreen
import app.ui.SendScreen
import app.ui.WelcomeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.data.model.WalletConnectViewModel
import app.ui.ConnectScreen

/** The app's navigation, starting at the route MainActivity chose; route names follow the route table. */
@Composable
fun WalletApp(activity: FragmentActivity, startDestination: String) {
    val navController = rememberNavController()
    // One WalletConnect view model for the app, as the route table builds it beside the NavHost.
    val walletConnect: WalletConnectViewModel = hiltViewModel()
    MaterialTheme {
        NavHost(navController = navController, startDestination = startDestination) {
            composable("onboarding") {
                WelcomeScreen({ navController.go("create_wallet") }, { navController.go("import_wallet") })
            }
            composable("create_wallet") {
                CreateWalletScreen({ mnemonic ->
                    // As WalletLinkActions kind 2: onboarding is popped inclusively.
                    navController.navigate("backup_phrase?mnemonic=$mnemonic") { popUpTo("onboarding") { inclusive = true } }
                }, { navController.popBackStack() })
            }
            composable("backup_phrase?mnemonic={mnemonic}") { entry ->
                // A missing "mnemonic" argument gives an empty string (RouteScreenContent kind 13).
                val mnemonic: String = entry.arguments?.getString("mnemonic") ?: ""
                MnemonicTitleBar(mnemonic, { navController.navigate("set_password") })
            }
            composable("import_wallet") {
                ImportWalletScreen({
                    navController.navigate("set_password") { popUpTo("onboarding") { inclusive = true } }
                }, { navController.popBackStack() })
            }
            composable("set_password") {
                PinEntryScreen({
                    navController.navigate("home") { popUpTo(navController.graph.id) { inclusive = true } }
                })
            }
            composable("home") {
                SendScreen(
                    onSend = { navController.go("send?address=") },
                    onSendToAddress = { navController.go("send?address=$it") },
                    onReceive = { navController.go("receive") },
                    onWalletConnect = { navController.go("wallet_connect") },
                    onSettings = { navController.go("settings") },
                    onTokenList = { navController.go("token_list") },
                    onAccounts = { navController.go("accounts") },
                    onScanQr = null,
                )
            }
            composable("token_list") {
                ManageTokensScreen(onBack = { navController.popBackStack() }, onManageTokens = { navController.go("manage_tokens") })
            }
            composable("wallet_connect") {
                ConnectScreen({ navController.popBackStack() }, walletConnect)
            }
        }
        // Drawn after the NavHost, so it stacks over every route.
        LockOverlay(activity)
    }
}

/** Opens a route of the table; a route whose screen is not in the app yet does nothing. */
private fun NavController.go(route: String) {
    if (graph.any { it.route?.substringBefore('?') == route.substringBefore('?') }) navigate(route)
}
