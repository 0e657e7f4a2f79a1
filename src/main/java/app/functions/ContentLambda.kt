/*
 * Supplies composable contents for a surface card, a two-tab chooser and a network label, picked
 * by an integer kind in ContentLambda. The stored content value is cast to the type its kind
 * expects, so each instance must pair its kind with a matching value.
 */
package app.functions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.chain.ChainInfo
import app.onboarding.CardPreviewContent
import AppColors

@Composable
fun WalletCardChooser(selectedTab: MutableIntState) {
    // remember keeps the same click lambda across recompositions. Writing intValue makes both tabs
    // recompute their selected state.
    Tab(selected = selectedTab.intValue == 0, onClick = remember { { selectedTab.intValue = 0 } }, text = CardPreviewContent.firstTabText)
    Tab(selected = selectedTab.intValue == 1, onClick = remember { { selectedTab.intValue = 1 } }, text = CardPreviewContent.secondTabText)
}

@Composable
fun NetworkCardChooser(chain: ChainInfo) {
    Text(chain.name, maxLines = 1)
}

class ContentLambda(private val content: Any, private val kind: Int,) {

    @Composable
    operator fun invoke() {
    // Kind 0 expects a ColumnScope lambda, kind 1 a MutableIntState, and any other kind a
    // ChainInfo. A mismatched pair throws ClassCastException at the cast.
    when (this.kind) {
        0 -> Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(28.dp))
                .background(AppColors.surface)
                .border(1.dp, Color.White.copy(alpha = 0.07f), RoundedCornerShape(28.dp))
                .padding(24.dp),
        ) {
            (this@ContentLambda.content as @Composable ColumnScope.() -> Unit).invoke(this)
        }

        1 -> WalletCardChooser(this.content as MutableIntState)
        else -> NetworkCardChooser(this.content as ChainInfo)
    }
    }
}
