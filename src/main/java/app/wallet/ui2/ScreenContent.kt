/*
 * Draws one of several small Compose fragments, picked by slot, and each one reads the single
 * shared state and casts its value to the type it expects. The state is typed MutableState<*>, so
 * the caller must pair each slot with a state of the matching type. That means Boolean for slot 1,
 * OnboardingState for slot 2, and AddNetworkState for any slot other than 1, 2 and 5. A mismatch
 * throws ClassCastException during composition. Because state.value is read inside invoke, writes
 * to the state recompose the fragment.
 */
package app.wallet.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.network.AddNetworkState
import app.onboarding.OnboardingState
import app.ui.AppColors
import app.ui.components.ShimmerBox
import app.ui.components.chainColor
import app.ui.components.showSettingsItem

// Item and slot contents that read a single state; `slot` picks which one is drawn.
class ScreenContent(val state: MutableState<*>, val slot: Int) {
    /**
     * Dispatches on slot at each composition; the scope argument is not read.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (slot) {
            // Slot 0, the home total, is drawn by SendScreen (app/ui/SendComposablesKt.kt).
            1 -> {
                // The value must be a non-null Boolean or the cast throws. This label only reads
                // the value, so changing it is left to the caller.
                Text(text = if (state.value as Boolean) "Hide" else "Show", color = AppColors.Primary)
            }
            2 -> {
                // error must be non-null whenever slot 2 is drawn, because !! throws
                // NullPointerException otherwise. Callers need to show this slot only once an
                // error is set.
                val err = (state.value as OnboardingState).error!!
                Text(
                    text = err,
                    modifier = Modifier.padding(12.dp),
                    color = AppColors.Error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Slots 3 and 4, the receive screen's address and copy label, are drawn by QrCodeCard
            // (app/ui/QrCodeCard.kt).
            5 -> {
                // Clip comes before background so the surface fill stays inside the 16dp corners.
                // The border then draws a faint white outline at 6% alpha on the same shape.
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors.Surface)
                        .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(16.dp)),
                ) {
                    // remember keeps one no-op lambda instance across recompositions, so
                    // showSettingsItem receives a stable onClick; the lambda itself does nothing.
                    val onClick = remember { {} }
                    showSettingsItem(onClick = onClick)
                }
            }
            else -> {
                // This fallback covers every slot other than 1, 2 and 5. The 8% error fill and 20%
                // border share the 14dp shape, and padding comes last so the content sits 14dp
                // inside the border.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .background(AppColors.Error.copy(alpha = 0.08f), RoundedCornerShape(14.dp))
                        .border(1.dp, AppColors.Error.copy(alpha = 0.2f), RoundedCornerShape(14.dp))
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // With Top alignment, the 16dp icon stays level with the first line when the
                    // text wraps.
                    Icon(Icons.Default.Warning, null, modifier = Modifier.size(16.dp), tint = AppColors.Error)
                    // address must be non-null, because !! throws otherwise. It is drawn in the
                    // error color to match the icon.
                    Text(
                        text = (state.value as AddNetworkState).address!!,
                        color = AppColors.Error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
