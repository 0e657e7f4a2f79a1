/*
 * Describes one nav-bar entry; NavBar highlights it when its route equals the title.
 */
package app.functions

import androidx.compose.ui.graphics.vector.ImageVector

data class NavBarItem(val route: String, val icon: ImageVector, val label: String, val onClick: () -> Unit)
