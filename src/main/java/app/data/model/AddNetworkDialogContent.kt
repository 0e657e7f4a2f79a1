/*
 * Draws the body of a confirmation dialog that asks the user to add a network proposed by a dApp.
 * It is an extension on ColumnScope, so the caller supplies the column and its spacing. In order,
 * it shows a header row, an explanation line, a card of network details and the confirm and reject
 * buttons. The chain ID is passed apart from the fetched info and goes to the details card, while
 * both callbacks go unchanged to ChoiceDialog.
 */
package app.data.model

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.ChoiceDialog
import app.ui.NetworkInfoCard
import app.accounts.ui.NetworkIcon

@Composable
fun ColumnScope.AddNetworkDialogContent(
    onConfirm: () -> Unit,
    onReject: () -> Unit,
    network: FetchedChainInfo,
    chainId: Long,
) {
    Row(
        modifier = Modifier.padding(bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon badge: a 40dp rounded square filled with the accent colour at 12% opacity, behind a
        // 20dp icon in the full accent colour.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(AppColors.accent.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // A null content description marks the icon as decorative, so the title text beside it
            // carries the meaning.
            Icon(
                imageVector = NetworkIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.accent,
            )
        }

        Text(
            text = "Add Network",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = AppColors.textPrimary,
        )
    }

    Text(
        text = "A dApp wants to add this network to your wallet.",
        style = MaterialTheme.typography.bodyMedium,
        color = AppColors.textSecondary,
        modifier = Modifier.padding(bottom = 4.dp),
    )

    NetworkInfoCard {
        NetworkInfoCardContent(network = network, chainId = chainId)
    }

    Spacer(Modifier.height(4.dp))

    // Reject is wired to onReject through ChoiceDialog's dismiss slot, so that button runs the
    // caller's reject path.
    ChoiceDialog(
        confirmText = "Add Network",
        onConfirm = onConfirm,
        dismissText = "Reject",
        onDismiss = onReject,
    )
}
