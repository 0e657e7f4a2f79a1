/*
 * Provides the app's full-width gradient action button and a small centered separator bar.
 * ActionButton combines enabled and loading into one active condition. That condition picks the
 * background brush and decides whether clicks pass through. While loading, the button swaps its
 * label for a spinner.
 */
package app.functions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/**
 * Built once at file level and shared by every ActionButton rather than recreated on each
 * recomposition.
 */
private val enabledBrush = Brush.horizontalGradient(listOf(AppColors.primaryLight, AppColors.primaryDark))
/**
 * Both stops use the same translucent color, so the disabled gradient paints as a flat fill.
 */
private val disabledBrush = Brush.horizontalGradient(listOf(AppColors.secondaryLight.copy(alpha = 0.2f), AppColors.secondaryLight.copy(alpha = 0.2f)))

@Composable
fun ActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, loading: Boolean = false, icon: ImageVector? = null,) {
    // Clicks are ignored while disabled or loading
    Box(modifier = modifier.fillMaxWidth().height(56.dp).clip(RoundedCornerShape(16.dp)).background(if (enabled && !loading) enabledBrush else disabledBrush).clickable(enabled = enabled && !loading, onClick = onClick), contentAlignment = Alignment.Center,) {
        // Loading shows only the spinner and hides text and icon, so the button keeps its 56 dp
        // height with no label.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically,) {
                if (icon != null) {
                    // Icon and text dim to half alpha based on enabled alone. Loading never
                    // reaches this branch, so only a disabled button looks faded.
                    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White.copy(alpha = if (enabled) 1f else 0.5f),)
                }
                Text(text, color = Color.White.copy(alpha = if (enabled) 1f else 0.5f), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.titleMedium,)
            }
        }
    }
}

@Composable
fun Separator() {
    // Fills the width and centers a 40 by 4 dp pill, with 12 dp of space above and 6 dp below.
    Box(modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 6.dp), contentAlignment = Alignment.Center,) {
        Box(modifier = Modifier.width(40.dp).height(4.dp).background(AppColors.secondaryLight.copy(alpha = 0.35f), RoundedCornerShape(2.dp)),)
    }
}
