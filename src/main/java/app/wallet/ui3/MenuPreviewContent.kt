/*
 * Draws two pieces of the settings screen: an About section whose Version row shows the installed
 * package's version name, and a rounded card holding the Delete Wallet button. The Version row's
 * click does nothing. The card's tap only sets the caller's MutableState to true; the caller owns
 * that flag and decides what it opens.
 */
package app.wallet.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.showDeleteWalletButton
import app.ui.showSectionHeader
import app.ui.showSettingsItem
import app.ui.theme.AppColors

/** The "About" section with its "Version" row (SettingsLambda kinds 1 and 0). */
@Composable
fun MenuPreviewContent() {
    // The version is looked up for the app's own package name, with no extra flags.
    val context = LocalContext.current
    // The version the package declares; none declared shows no value.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    showSectionHeader("About") {
        // The trailing slot takes a composable lambda or null. A null versionName passes null, so
        // the row draws no value text.
        showSettingsItem(
            Icons.Filled.Info,
            "Version",
            version?.let { { Text(it, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall) } },
            onClick = {}
        )
    }
}

/** The Delete Wallet row in its own card; a tap opens the confirmation dialog. */
@Composable
fun DeleteWalletSection(showImportKeySheet: MutableState<Boolean>) {
    // Clipping comes before the background so the fill stays inside the 16 dp corners. The border
    // reuses that shape with white at 6% alpha.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.Surface)
            .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(16.dp))
    ) {
        // Only flips the flag. The dialog is drawn by whatever reads showImportKeySheet.
        showDeleteWalletButton(onClick = { showImportKeySheet.value = true })
    }
}
