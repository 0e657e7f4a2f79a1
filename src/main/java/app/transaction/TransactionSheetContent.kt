/*
 * Draws the detail body of a transaction sheet for one PendingTx inside the caller's ColumnScope.
 * It stacks a title, a submission timestamp, status and time columns, from/to address chips, the
 * network name, a card filled by TransactionCardContent, an optional shortened hash row and an
 * optional explorer link row. Every value shown comes from the transaction or the parameters, and
 * the time text comes from the shared formatters dateTimeFormat and timeFormat. The only state
 * kept across recompositions is the remembered click handler for the explorer row, keyed on the
 * callback and the address.
 */
package app.transaction

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.TransactionCardContent
import app.icons.ExplorerIcon
import app.transactions.PendingTx
import app.theme.AppColors
import java.util.Date

/**
 * The hash row appears only when showTxHash is true. The explorer row appears only when
 * fromAddress is non-null; the parameter decides this, not tx.fromAddress. explorerName is used
 * only in that row's label, and onFromClick is handed to TokenInfo together with fromAddress to
 * build the row's click action.
 */
@Composable
fun ColumnScope.TransactionSheetContent(
    transaction: PendingTx,
    showTxHash: Boolean,
    fromAddress: String?,
    onFromClick: (String) -> Unit,
    explorerName: String,
) {
    // run only scopes the local aliases below and returns the Column's Unit, so it adds no
    // behaviour of its own.
    run {
        val tx = transaction
        val amount = tx.amount
        val symbol = tx.symbol
        val textSecondary = AppColors.textSecondary
        val textPrimary = AppColors.textPrimary
        Column(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Companion.Start
        ) {
            // The title depends on the call type and the amount string. For a plain send of "1.5"
            // "ETH" it is "Send 1.5 ETH". For a contract call with amount "2" it is "Contract Call
            // · 2 ETH". For a contract call whose amount is exactly "0" or empty it is just
            // "Contract Call"; an amount such as "0.0" still shows.
            val title = if (!tx.isContractCall) {
                "Send $amount $symbol"
            } else if (tx.amount != "0" && tx.amount.isNotEmpty()) {
                "Contract Call \u00b7 $amount $symbol"
            } else {
                "Contract Call"
            }
            Text(
                text = title,
                color = textPrimary,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // The full date-and-time line comes from submittedAt wrapped in java.util.Date. The
            // bottom padding of 20dp separates the header from the status row.
            Text(
                text = dateTimeFormat.format(
                    Date(
                        tx.submittedAt
                    )
                ),
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 2.dp, bottom = 20.dp)
            )
            // Both child columns have weight 1f, so Status and Date each take half the row's
            // width, whatever the length of their text.
            Row(
                modifier = Modifier.Companion.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Companion.Top
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Companion.Start
                ) {
                    Text(
                        text = "Status",
                        color = textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    StatusLabel(tx.status)
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Companion.Start
                ) {
                    Text(
                        text = "Date",
                        color = textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // The column is labelled "Date", but it formats the same submittedAt with
                    // timeFormat rather than dateTimeFormat.
                    Text(
                        text = timeFormat
                            .format(Date(tx.submittedAt)),
                        color = textPrimary,
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = textSecondary.copy(alpha = 0.08f)
            )
            // This row holds one or two weighted columns separated by 12dp.
            Row(
                modifier = Modifier.Companion.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Companion.Top
            ) {
                // The From column is skipped when tx.fromAddress is empty. The To column is then
                // the only weighted child and fills the whole row.
                if (tx.fromAddress.isNotEmpty()) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Companion.Start
                    ) {
                        Text(
                            text = "From",
                            color = textSecondary,
                            style = MaterialTheme.typography.labelSmall
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        AddressChip(tx.fromAddress)
                    }
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Companion.Start
                ) {
                    Text(
                        text = "To",
                        color = textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    AddressChip(tx.toAddress)
                }
            }
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = textSecondary.copy(alpha = 0.08f)
            )
            Row(
                modifier = Modifier.Companion.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                Text(
                    text = "Network",
                    color = textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
                // The network value is the chain's name property, shown unchanged.
                Text(
                    text = tx.chain.name,
                    color = textPrimary,
                    style = MaterialTheme.typography.bodySmall,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // TransactionCardContent(tx, 1) is called here, and its result is passed as the Card's
            // content. That result must therefore be a composable ColumnScope lambda rather than
            // UI emitted directly.
            Card(
                modifier = Modifier.Companion.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = AppColors.primary),
                content = TransactionCardContent(tx, 1)
            )
            if (showTxHash) {
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier.Companion.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Text(
                        text = "Tx Hash",
                        color = textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // A typical 66-character hash becomes 10 + 3 + 8 = 21 characters. Hashes of 16
                    // characters or fewer, including an empty one, are shown in full.
                    val hash = tx.hash
                    // Long hashes are shortened to their first 10 and last 8 characters
                    val hashDisplay = if (hash.length > 16) {
                        "${hash.take(10)}...${hash.takeLast(8)}"
                    } else {
                        hash
                    }
                    Text(
                        text = hashDisplay,
                        color = AppColors.link,
                        style = MaterialTheme.typography.bodySmall,
                        fontFamily = FontFamily.Monospace
                    )
                }
            }
            // Nothing below the divider is drawn when fromAddress is null, so the explorer link
            // exists only when the caller supplies an address.
            val fromAddress = fromAddress
            if (fromAddress != null) {
                Spacer(modifier = Modifier.height(24.dp))
                HorizontalDivider(
                    color = textSecondary.copy(alpha = 0.08f)
                )
                Spacer(modifier = Modifier.height(16.dp))
                val onFromClick = onFromClick
                // remember keeps the same click handler across recompositions and rebuilds it only
                // when onFromClick or fromAddress changes. The value TokenInfo returns is used
                // directly as the clickable's onClick, so it must be a () -> Unit.
                val function0 = remember(onFromClick, fromAddress) {
                    TokenInfo(0, fromAddress, onFromClick)
                }
                // The whole full-width row is the click target, while the label and icon sit
                // centred inside it.
                Row(
                    modifier = Modifier.Companion.fillMaxWidth().clickable(onClick = function0),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label interpolates explorerName, so a name of "X" yields "View on X".
                    val stringBuilder = "View on $explorerName"
                    Text(
                        text = stringBuilder,
                        color = AppColors.accent,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The icon has a null contentDescription, so accessibility services announce
                    // only the text label beside it.
                    Icon(
                        imageVector = ExplorerIcon.vector(),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = AppColors.accent
                    )
                }
            }
        }
    }
}
