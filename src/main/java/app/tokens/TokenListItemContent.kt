/*
 * Renders one position of the token list.
 */
package app.tokens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.TokenRow
import androidx.compose.material3.HorizontalDivider
import app.wallet.ui2.ChainTokenState
import app.ui.theme.AppColors

// Token row, preceded by a divider for every row but the first.
@Composable
fun TokenListItemContent(
    index: Int,
    item: ChainTokenState
) {
    // Indices start at 0, so the top row gets no divider, and the 60 dp start padding indents the
    // faint line from the row's start edge.
    if (index > 0) {
        HorizontalDivider(
            modifier = Modifier.padding(start = 60.dp),
            color = AppColors.onSurface.copy(alpha = 0.04f)
        )
    }
    TokenRow(item)
}
