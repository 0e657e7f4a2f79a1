package app.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.DialogButtons
import app.ui.theme.AppColors
import app.wallet.WalletViewModel

/**
 * Dialog body asking to delete the wallet.
 */
@Composable
fun ColumnScope.DeleteWalletDialogContent(
    showDialog: MutableState<Boolean>,
    viewModel: WalletViewModel,
    onDeleted: () -> Unit,
) {
    // A 48dp rounded tile with the error colour at 12% alpha sits behind a 24dp icon drawn in the
    // full colour.
    Box(
        modifier = Modifier
            .size(48.dp)
            .background(AppColors.Error.copy(alpha = 0.12f), RoundedCornerShape(14.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // contentDescription is null, so accessibility services skip the icon and the title text
        // carries the meaning.
        Icon(
            Icons.Filled.Delete,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppColors.Error,
        )
    }
    // Spacers of 16, 8 and 24 dp separate the icon, the title, the warning and the buttons, in
    // that order.
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        "Delete Wallet?",
        color = AppColors.TextPrimary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleLarge,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // The warning asks for the recovery phrase because the delete applies to the wallet stored on
    // this device.
    Text(
        "This will permanently delete your wallet from this device. Make sure you have your recovery phrase before proceeding.",
        color = AppColors.TextSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
    Spacer(modifier = Modifier.height(24.dp))
    // Confirm calls deleteWallet first and onDeleted only after it returns, so the caller's
    // reaction follows the delete request. Only the cancel path sets showDialog to false.
    // isDestructive marks the confirm button as a destructive action.
    DialogButtons(
        confirmText = "Delete Wallet",
        onConfirm = {
            viewModel.deleteWallet()
            onDeleted()
        },
        dismissText = "Cancel",
        onDismiss = { showDialog.value = false },
        isDestructive = true,
    )
}
