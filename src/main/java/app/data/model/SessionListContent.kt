/*
 * Holds composable lambdas used as content slots for the session list: a header item, an
 * empty-state item and a cancel label. The two LazyItemScope receivers let them be passed straight
 * as lazy list items, and the RowScope receiver fits a button's content slot. Colors come from
 * AppColors and text styles from the current typography, so they follow the theme at each
 * composition.
 */
package app.data.model

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.accounts.ui.WalletConnectIcon
import app.ui.theme.AppColors
import app.ui.wrappers.Icon
import app.ui.wrappers.LocalTypography
import app.ui.wrappers.Text

internal object SessionListContent {
    val ActiveSessionsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Active Sessions",
            color = AppColors.Accent,
            fontWeight = FontWeight.SemiBold,
            style = LocalTypography.current.titleMedium,
        )
    }

    /**
     * Fills the width with 64 dp of padding above and below, and centers a column holding an icon
     * tile and two lines of text.
     */
    val EmptySessionsItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth(1f).padding(vertical = 64.dp),
            contentAlignment = Alignment.Center,
        ) {
            // spacedBy puts 8 dp between each pair of children, so with the 4 dp spacer the gap
            // from the tile to the title is 8 + 4 + 8 = 20 dp, while the two texts are 8 dp apart.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A 72 dp tile with 20 dp corners in the secondary text color at 8% alpha; the 36
                // dp icon centered in it leaves 18 dp on each side.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .background(AppColors.TextSecondary.copy(alpha = 0.08f), RoundedCornerShape(20.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null contentDescription marks the icon as decorative for accessibility
                    // services.
                    Icon(
                        WalletConnectIcon,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp),
                        tint = AppColors.TextSecondary,
                    )
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    "No Active Sessions",
                    color = AppColors.TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = LocalTypography.current.titleMedium,
                )
                Text(
                    "Tap the scan button to connect to a dApp",
                    color = AppColors.TextSecondary,
                    style = LocalTypography.current.bodyMedium,
                )
            }
        }
    }

    val CancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancel", color = AppColors.TextPrimary, fontWeight = FontWeight.Medium)
    }
}
