/*
 * Builds the app's single NavHost, starting at the route the caller passes. Moves between two main
 * tabs fade; other moves slide. Each route draws its screen and turns that screen's callbacks into
 * navigate or popBackStack calls. Most forward moves go through go, which ignores routes the graph
 * lacks. Onboarding steps remove themselves from the stack, and both reaching home and logging out
 * clear the whole stack. The bottom bar is drawn after the NavHost unless home's scanner is open.
 * The lock overlay is drawn last, so it covers everything.
 */
package com.zalvador.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.MaterialTheme
import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.accounts.ui.AccountsScreen
import app.ui.AddNetworkScreen
import app.navigation.MainNavigation
import app.transaction.TransactionSheet
import androidx.navigation.navArgument
import app.ui.CreateWalletScreen
import app.ui.DiscoveryScreen
import app.wallet.ui.UrlOpener
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.ImportWalletScreen
import app.ui.ManageTokensScreen
import app.ui.MnemonicTitleBar
import app.ui.PinEntryScreen
import app.ui.RecoveryScreens
import app.ui.QrCodeScreen
import app.ui.SendScreen
import app.ui.WelcomeScreen
import app.ui.tokenScreen
import app.ui.keyScreen
import app.ui.showSettingsScreen
import app.ui.showSendScreen
import app.data.model.WalletConnectViewModel
import app.ui.ConnectScreen

/** The app's navigation, starting at the route MainActivity chose; route names follow the route table. */
@Composable
fun WalletApp(activity: FragmentActivity, startDestination: String) {
    // Remembered across recompositions, so every route lambda acts on the same back stack.
    val navController = rememberNavController()
    // Home's onScanQr sets this while its scanner shows; the bottom bar hides meanwhile.
    val scannerShown = remember { mutableStateOf(false) }
    // One WalletConnect view model for the app, as the route table builds it beside the NavHost.
    val walletConnect: WalletConnectViewModel = hiltViewModel()
    MaterialTheme {
        // The pane transitions (ResultCallback kind 28, NavGraphActions kinds 5-7): a 200 ms fade
        // between two tabs, else a 280 ms slide towards the start, or the end when going back.
        val tabs = { s: AnimatedContentTransitionScope<NavBackStackEntry> ->
            s.initialState.destination.route in MainNavigation.mainRoutes && s.targetState.destination.route in MainNavigation.mainRoutes }
        // tabs is checked for each transition. Both the leaving route and the entering route must
        // be in mainRoutes to fade. A move from a main tab to settings fails that test, so it
        // slides for 280 ms, and backing out slides the other way.
        NavHost(navController = navController, startDestination = startDestination,
            enterTransition = { if (tabs(this)) fadeIn(tween(200)) else slideIntoContainer(SlideDirection.Start, tween(280)) },
            exitTransition = { if (tabs(this)) fadeOut(tween(200)) else slideOutOfContainer(SlideDirection.Start, tween(280)) },
            popEnterTransition = { if (tabs(this)) fadeIn(tween(200)) else slideIntoContainer(SlideDirection.End, tween(280)) },
            popExitTransition = { if (tabs(this)) fadeOut(tween(200)) else slideOutOfContainer(SlideDirection.End, tween(280)) }) {
            // Both buttons go through go, so a route missing from the graph is ignored rather than
            // navigated to.
            composable("onboarding") {
                WelcomeScreen({ navController.go("create_wallet") }, { navController.go("import_wallet") })
            }
            composable("create_wallet") {
                // The mnemonic is placed in the route string. Popping onboarding inclusively
                // leaves backup_phrase at the bottom of the stack, so Back cannot return to the
                // welcome screen.
                CreateWalletScreen({ mnemonic ->
                    // As WalletLinkActions kind 2: onboarding is popped inclusively.
                    navController.navigate("backup_phrase?mnemonic=$mnemonic") { popUpTo("onboarding") { inclusive = true } }
                }, { navController.popBackStack() })
            }
            // The {mnemonic} placeholder makes mnemonic a query argument, filled from the route
            // string built in create_wallet.
            composable("backup_phrase?mnemonic={mnemonic}") { entry ->
                // A missing "mnemonic" argument gives an empty string (RouteScreenContent kind 13).
                val mnemonic: String = entry.arguments?.getString("mnemonic") ?: ""
                // Called with navigate directly, not go, so set_password has to stay registered in
                // this graph.
                MnemonicTitleBar(mnemonic, { navController.navigate("set_password") })
            }
            composable("import_wallet") {
                ImportWalletScreen({
                    // Import skips the backup step and goes straight to set_password, again
                    // removing onboarding from the stack.
                    navController.navigate("set_password") { popUpTo("onboarding") { inclusive = true } }
                }, { navController.popBackStack() })
            }
            composable("set_password") {
                PinEntryScreen({
                    // Popping up to the graph's own id inclusively empties the stack, so home
                    // becomes its only entry and Back has no earlier route to return to.
                    navController.navigate("home") { popUpTo(navController.graph.id) { inclusive = true } }
                })
            }
            // Home is drawn by SendScreen. Each callback maps to one route, and onScanQr only
            // records whether the scanner is showing.
            composable("home") {
                SendScreen(
                    onSend = { navController.go("send?address=") },
                    onSendToAddress = { navController.go("send?address=$it") },
                    onReceive = { navController.go("receive") },
                    onWalletConnect = { navController.go("wallet_connect") },
                    onSettings = { navController.go("settings") },
                    onTokenList = { navController.go("token_list") },
                    onAccounts = { navController.go("accounts") },
                    onScanQr = { scannerShown.value = it },
                )
            }
            composable("accounts") {
                AccountsScreen(onBack = { navController.popBackStack() })
            }
            // The argument is nullable with an empty default. Both a null value and an absent
            // value reach showSendScreen as an empty string, the same as send?address= from home.
            composable("send?address={address}", listOf(navArgument("address") { type = NavType.StringType; defaultValue = ""; nullable = true })) { entry ->
                // A missing argument gives an empty address (RouteScreenContent kind 4).
                showSendScreen({ navController.popBackStack() }, entry.arguments?.getString("address") ?: "")
            }
            composable("receive") {
                QrCodeScreen(onBack = { navController.popBackStack() })
            }
            composable("token_list") {
                ManageTokensScreen(onBack = { navController.popBackStack() }, onManageTokens = { navController.go("manage_tokens") })
            }
            // networks and add_network draw the same screen; only the networks entry passes an
            // onAddNetwork action.
            composable("networks") {
                AddNetworkScreen(onBack = { navController.popBackStack() }, onAddNetwork = { navController.go("add_network") })
            }
            composable("add_network") {
                AddNetworkScreen(onBack = { navController.popBackStack() })
            }
            composable("manage_tokens") {
                tokenScreen(onBack = { navController.popBackStack() })
            }
            composable("settings") {
                // RouteScreenContent kind 6: after Delete Wallet the whole stack gives way to onboarding.
                showSettingsScreen(
                    onBack = { navController.popBackStack() },
                    onLogout = { navController.navigate("onboarding") { popUpTo(navController.graph.id) { inclusive = true } } },
                    onAccounts = { navController.go("accounts") },
                    onNetworks = { navController.go("networks") },
                    onManageTokens = { navController.go("manage_tokens") },
                    onWalletConnect = { navController.go("wallet_connect") },
                    onRecoveryPhrase = { navController.go("recovery_phrase") },
                    onRecoveryPrivateKey = { navController.go("recovery_private_key") },
                )
            }
            // Both recovery routes only pop back when their screens ask.
            composable("recovery_phrase") { RecoveryScreens.recoveryBackScreen({ navController.popBackStack() }) }
            composable("recovery_private_key") { keyScreen({ navController.popBackStack() }) }
            // The bottom bar's tabs besides home (MainNavigation.mainRoutes).
            composable("activity") { TransactionSheet(UrlOpener(activity as MainActivity, 0), hiltViewModel()) }
            // Takes no callbacks; it is reached only through the bottom bar.
            composable("discovery") { DiscoveryScreen() }
            // Passes the model fetched outside the NavHost, so its state does not depend on this
            // route's back stack entry.
            composable("wallet_connect") {
                ConnectScreen({ navController.popBackStack() }, walletConnect)
            }
        }
        // Reading scannerShown here makes a scanner toggle recompose, hiding or restoring the
        // bottom bar.
        if (!scannerShown.value) MainNavigation.MainScreen(navController, startDestination)
        // Drawn after the NavHost, so it stacks over every route.
        LockOverlay(activity)
    }
}

/** Opens a route of the table; a route whose screen is not in the app yet does nothing. */
private fun NavController.go(route: String) {
    // Routes are compared with any query part cut off. For example, go("send?address=0xab")
    // matches the pattern "send?address={address}" because both become "send". Only the graph's
    // direct destinations are searched.
    if (graph.any { it.route?.substringBefore('?') == route.substringBefore('?') }) navigate(route)
}
