/*
 * Draws one of five small Compose fragments, picked by the slot fixed at construction, and every
 * fragment sends its clickable element to the same onClick callback. A caller builds an instance
 * with a slot and a callback, then calls it like a composable function inside its own layout. The
 * scope argument is accepted but not read. Slot 0 is an "Assets" header with a "More" link, slot 1
 * an outlined full-width button, and slots 2 and 3 icon buttons. Any other value draws an "Add
 * Network" loading panel.
 */
package app.wallet.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors

// Item and slot contents wired to a single click action; `slot` picks which one is drawn.
class NetworkContent(val onClick: () -> Unit, val slot: Int) {
    /**
     * Dispatches on slot at each composition. Because slot is a val, a given instance always draws
     * the same branch, so showing a different fragment needs a new instance.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (slot) {
            0 -> {
                // The header spans the width with 20dp side insets, and SpaceBetween pushes the
                // title to the start and the More link to the end.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 6.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Assets",
                        color = AppColors.TextSecondary,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.5.sp,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The link is its own clickable row, so only the label and arrow respond to
                    // taps, not the whole header. Clip comes before clickable so the press ripple
                    // stays inside the 8dp rounded corners, and the padding after clickable
                    // enlarges the touch area.
                    Row(
                        modifier = Modifier.clip(RoundedCornerShape(8.dp))
                            .clickable(onClick = onClick)
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(text = "More", color = AppColors.Link, style = MaterialTheme.typography.labelSmall)
                        // The auto-mirrored arrow flips in right-to-left layouts, and the null
                        // content description leaves it unannounced because the adjacent text
                        // already labels the link.
                        Icon(
                            Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            null,
                            modifier = Modifier.size(14.dp),
                            tint = AppColors.Link,
                        )
                    }
                }
            }
            1 -> {
                // The border uses the primary color at half alpha, while the content color stays
                // fully opaque primary.
                OutlinedButton(
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.Primary),
                    border = BorderStroke(1.dp, AppColors.Primary.copy(alpha = 0.5f)),
                ) {
                }
            }
            2 -> {
                // Slots 2 and 3 draw identical icon buttons, and both forward taps to onClick.
                IconButton(onClick = onClick) {
                }
            }
            3 -> {
                IconButton(onClick = onClick) {
                }
            }
            else -> {
                // This fallback covers every slot outside 0 to 3, including negative values. The
                // Row, status Text and TextButton are emitted directly into whatever layout calls
                // invoke, since no Column wraps them, so how they stack depends on that caller.
                Row(
                    modifier = Modifier.padding(bottom = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier.size(40.dp)
                            .background(AppColors.Primary.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // No progress value is passed, so the spinner is indeterminate; at 20dp it
                        // sits centered in the 40dp tinted tile.
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = AppColors.Primary,
                            strokeWidth = 2.dp,
                        )
                    }
                    Text(
                        text = "Add Network",
                        color = AppColors.TextPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                Text(
                    text = "Fetching network info\u2026",
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = AppColors.TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The full-width 48dp text button also forwards taps to onClick, so the loading
                // panel stays actionable.
                TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth().height(48.dp)) {
                }
            }
        }
    }
}
