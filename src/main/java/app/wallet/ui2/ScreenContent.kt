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
     * Composable body for the chosen slot. Each slot casts `state.value` to the type it expects,
     * so the state passed in must hold that type or the cast throws. `scope` is never read.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (slot) {
            0 -> {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(top = 8.dp, bottom = 28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Slot 0 expects a HomeState. An empty token list makes `all` true, so it
                    // shows placeholders, not "$0.00".
                    val ts = (state.value as HomeState).tokens
                    // Placeholders while every token is still loading (or there are none)
                    if (ts.all { it.isLoading }) {
                        ShimmerBox(200.dp, 56.dp, RoundedCornerShape(12.dp))
                        Spacer(Modifier.height(12.dp))
                        ShimmerBox(100.dp, 16.dp, RoundedCornerShape(6.dp))
                    } else {
                        // Only visible tokens count toward the total, while the loading check
                        // above looks at every token.
                        val total = ts.filter { it.isVisible }.sumOf { it.totalUsd }
                        // Examples: 2_500_000.0 shows as "$2.50M", 12345.678 as "$12,345.68", and
                        // 12.3 as "$12.30". Only the middle band gets grouping separators. Format
                        // uses the default locale, so separators can differ by device.
                        val display = when {
                            total >= 1_000_000 -> "$" + "%.2f".format(total / 1_000_000) + "M"
                            total >= 1_000 -> "$" + "%,.2f".format(total)
                            else -> "$" + "%.2f".format(total)
                        }
                        Text(
                            text = display,
                            color = AppColors.TextPrimary,
                            fontSize = 48.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = (-2).sp,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(Modifier.height(6.dp))
                        // The change figure comes from the native token on chain id 1. If no such
                        // token exists, it falls back to 0.0.
                        val change = ts.firstOrNull { it.isNative && it.chain.id == 1L }?.change24h ?: 0.0
                        chainColor(change)
                    }
                }
            }
            1 -> {
                // Slot 1 expects a Boolean state. The label names the action, so true shows
                // "Hide".
                Text(text = if (state.value as Boolean) "Hide" else "Show", color = AppColors.Primary)
            }
            2 -> {
                // Slot 2 must only be drawn while the error is set, or `!!` throws.
                val err = (state.value as OnboardingState).error!!
                Text(
                    text = err,
                    modifier = Modifier.padding(12.dp),
                    color = AppColors.Error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            3 -> {
                // Slot 3 shows the HomeState account name in monospace.
                val name = (state.value as HomeState).accountName
                Text(
                    text = name,
                    modifier = Modifier.padding(16.dp),
                    color = AppColors.TextPrimary,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Slot 4 is for a row scope: icon, 4.dp gap, then the label. A true state means the
            // copy already happened.
            4 -> {
                Icon(Icons.Default.ContentCopy, null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(4.dp))
                Text(text = if (state.value as Boolean) "Copied!" else "Copy")
            }
            5 -> {
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors.Surface)
                        .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(16.dp)),
                ) {
                    // The no-op lambda is remembered so the same instance is passed on each
                    // recomposition.
                    val onClick = remember { {} }
                    showSettingsItem(onClick = onClick)
                }
            }
            else -> {
                // Default slot: any slot number not listed lands here. It expects an
                // AddNetworkState whose address is non-null, or `!!` throws. The address is shown
                // in error colours.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .background(AppColors.Error.copy(alpha = 0.08f), RoundedCornerShape(14.dp))
                        .border(1.dp, AppColors.Error.copy(alpha = 0.2f), RoundedCornerShape(14.dp))
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Icon(Icons.Default.Warning, null, modifier = Modifier.size(16.dp), tint = AppColors.Error)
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
