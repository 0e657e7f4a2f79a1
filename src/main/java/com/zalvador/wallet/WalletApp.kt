package com.zalvador.wallet

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ui.WelcomeScreen

/** The app's navigation, starting at the route MainActivity chose; route names follow the route table. */
@Composable
fun WalletApp(activity: FragmentActivity, startDestination: String) {
    val navController = rememberNavController()
    MaterialTheme {
        NavHost(navController = navController, startDestination = startDestination) {
            composable("onboarding") {
                WelcomeScreen({ }, { })
            }
        }
    }
}
