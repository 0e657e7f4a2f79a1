/*
 * Builds the details sheet's card as a ColumnScope lambda that the caller invokes. The amount row
 * is always shown and the fee row only when a fee is set, and each row is laid out by CardRow. The
 * kind argument is not read.
 */
package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transactions.PendingTx

/** The details sheet's card (kind 1): the amount and the fee; an empty fee is left out. */
@Suppress("UNUSED_PARAMETER")
fun TransactionCardContent(tx: PendingTx, kind: Int): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Amount and symbol are joined with a space, for example amount "0.5" and symbol "ETH"
        // give "0.5 ETH".
        CardRow("Amount", "${tx.amount} ${tx.symbol}")
        // An empty fee string leaves the row out; a set fee is shown as stored, with no symbol
        // added.
        if (tx.fee.isNotEmpty()) CardRow("Fee", tx.fee)
    }
}

@Composable
private fun CardRow(label: String, value: String) {
    // SpaceBetween puts the label at the start and the value at the end of the full-width row.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        Text(value, color = AppColors.textPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodySmall)
    }
}
