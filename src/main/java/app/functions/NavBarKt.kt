/*
 * Draws a capsule-shaped row of icon buttons and highlights the one whose route matches the given
 * title. NavBar builds the shadowed, bordered container and passes each item to NavBarItemButton
 * with a selected flag. The button animates its tint and background whenever that flag changes.
 */
package app.functions

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.wrappers.AppColors

/**
 * A 50 percent corner radius makes a full capsule at any size, while 16 percent gives the 54 dp
 * buttons rounded-square corners.
 */
val pillShape = RoundedCornerShape(50)
val cornerShape = RoundedCornerShape(16)

val borderColor = Color(0xFF111118)
val selectedBgColor = Color(0xFF20202A)

val selectedIconColor = Color(0xFFF2F2FF)
val unselectedIconColor = Color(0xFF4A4A62)

@Composable
fun NavBar(
    title: String,
    items: List<NavBarItem>,
    modifier: Modifier = Modifier,
) {
    // The shadow comes before the clip so it is drawn outside the pill, and the border follows the
    // background so it sits on top of it.
    Row(
        modifier = modifier
            .shadow(24.dp, pillShape, ambientColor = AppColors.surface.copy(alpha = 0.08f))
            .clip(pillShape)
            .background(borderColor)
            .border(1.dp, Color.White.copy(alpha = 0.08f), pillShape)
            .padding(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
         // Selection is plain string equality, so repeated routes highlight several items and an
         // unmatched title highlights none.
         items.forEach { item ->
             NavBarItemButton(item.icon, item.label, title == item.route, item.onClick)
         }
    }
}

@Composable
fun NavBarItemButton(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Both colours spring from their current value toward the target, so quick re-selection never
    // jumps.
    val iconColor by animateColorAsState(
        if (selected) selectedIconColor else unselectedIconColor,
        spring(stiffness = Spring.StiffnessMediumLow),
        label = "icon",
    )
    val bgColor by animateColorAsState(
        if (selected) selectedBgColor else Color.Transparent,
        spring(stiffness = Spring.StiffnessMediumLow),
        label = "bg",
    )

    // Clipping before background and clickable makes the fill and the touch ripple both follow the
    // rounded square.
    Box(
        modifier = Modifier
            .size(54.dp)
            .clip(cornerShape)
            .background(bgColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The label doubles as the icon's content description.
        Icon(icon, label, modifier = Modifier.size(22.dp), tint = iconColor)
    }
}
