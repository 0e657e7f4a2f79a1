package app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.functions.NavBar
import app.functions.NavBarItem

/** The bottom bar: the tabs are the routes whose screens take no back action. */
object MainNavigation {
    /**
     * The bar's order comes from items below; a route missing from this list hides the bar.
     */
    val mainRoutes = listOf("home", "activity", "discovery")

    /**
     * Draws the bar over the bottom of the current route while that route is a tab; [startRoute] is
     * the selection before the back stack has an entry. A tab opens its route as NavGraphActions
     * kinds 0-1 do: popUpTo("home") and single top, so switching never stacks duplicates.
     */
    @Composable
    fun MainScreen(navController: NavHostController, startRoute: String) {
        val entry by navController.currentBackStackEntryAsState()
        // Before the first entry exists, startRoute decides both whether the bar shows and which
        // tab is selected.
        val route = entry?.destination?.route ?: startRoute
        // Routes that are not tabs draw no bar at all.
        if (route !in mainRoutes) return
        val open = { tab: String ->
            navController.navigate(tab) {
                // popUpTo is not inclusive, so home stays on the stack and back from any tab
                // returns to it.
                popUpTo("home")
                // Tapping the current tab again does not push a second copy of it.
                launchSingleTop = true
            }
        }
        val items = listOf(
            NavBarItem("home", Icons.Default.Home, "Home") { open("home") },
            NavBarItem("activity", Icons.Default.SwapHoriz, "Activity") { open("activity") },
            NavBarItem("discovery", Icons.Default.Explore, "Discover") { open("discovery") },
        )
        // The bar sits above the system navigation bar, then 16dp higher.
        Box(Modifier.fillMaxSize().navigationBarsPadding().padding(bottom = 16.dp), Alignment.BottomCenter) {
            NavBar(route, items)
        }
    }
}
