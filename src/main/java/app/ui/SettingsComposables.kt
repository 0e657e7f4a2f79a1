/*
 * Builds the wallet settings screen from small row composables: section cards that hold item rows,
 * dividers, a biometric switch and a delete-wallet row. showSettingsScreen reads the
 * WalletSettings view model state, checks device biometric availability, and keeps two dialog
 * flags. It passes those flags and the biometric results to SettingsContent, which lays out the
 * rows. The rows shown here only report taps through callbacks. When a flag is true, the matching
 * dialog is composed, and it clears the flag when dismissed.
 */
package app.ui

import app.wallet.ui3.WalletSettings
import app.transaction.DeleteWalletDialogContent
import app.ui.theme.AppColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Row for the biometric setting. When unsupported is true, the icon is muted, a hint line appears
 * under the title and the switch is disabled, so neither callback can fire. Switching on calls
 * onToggle and switching off calls onOpenSettings.
 */
@Composable
fun showBiometricToggle(checked: Boolean, unsupported: Boolean, onToggle: () -> Unit, onOpenSettings: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Filled.Fingerprint,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (unsupported) AppColors.muted else AppColors.accent
        )
        Spacer(modifier = Modifier.width(14.dp))
        // weight(1f) makes the text column take the space left after the icon and switch, which
        // pushes the switch to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                "Biometric Unlock",
                color = AppColors.text,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium
            )
            if (unsupported) {
                Text(
                    "Set up biometrics in device settings first",
                    color = AppColors.subtext,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // The switch only shows the checked value passed in and never changes it here, so the
        // caller must supply a new checked value after a callback for the switch to move.
        Switch(
            checked = checked,
            onCheckedChange = { enabled -> if (enabled) onToggle() else onOpenSettings() },
            enabled = !unsupported,
            colors = SwitchDefaults.colors(checkedThumbColor = AppColors.text, checkedTrackColor = AppColors.accent)
        )
    }
}

/**
 * Full-width row in the danger color; the whole row is the tap target and calls onClick.
 */
@Composable
fun showDeleteWalletButton(onClick: () -> Unit) {
    // clickable comes before padding, so the 16 by 14 dp padding is also part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Filled.Delete,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppColors.danger
        )
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            "Delete Wallet",
            modifier = Modifier.weight(1f),
            color = AppColors.danger,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

// Thin divider indented past the row icons.
@Composable
fun showSectionSpacer() {
    // The 52 dp start indent equals the row padding of 16 plus the icon width of 22 plus the
    // spacer of 14. The line therefore starts under the title text rather than under the icon.
    HorizontalDivider(
        modifier = Modifier.padding(start = 52.dp),
        color = Color.White.copy(alpha = 0.06f)
    )
}

/**
 * Labels a group with its title in upper case, for example "Security" shows as "SECURITY", above a
 * rounded card that holds the given rows. spacedBy puts 8 dp between the label and the card.
 */
@Composable
fun showSectionHeader(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            title.uppercase(),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = AppColors.muted,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp
        )
        // clip comes before background so the surface color gets the 16 dp rounded corners. The
        // border uses the same shape so its outline follows those corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.surface)
                .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(16.dp))
        ) {
            content()
        }
    }
}

/**
 * Tappable row with an icon, a title, optional trailing subtitle content and a chevron.
 */
@Composable
fun showSettingsItem(
    icon: ImageVector,
    title: String,
    subtitle: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(16.dp, 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = AppColors.accent)
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = AppColors.text,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
        // The 6 dp gap is added only with a subtitle. Without one, the chevron sits directly after
        // the weighted title.
        if (subtitle != null) {
            subtitle()
            Spacer(modifier = Modifier.width(6.dp))
        }
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColors.muted
        )
    }
}

/**
 * Top-level settings screen. The navigation callbacks pass straight through to SettingsContent,
 * and the view model defaults to the one hiltViewModel returns for the nearest
 * ViewModelStoreOwner.
 */
@Composable
fun showSettingsScreen(
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onAccounts: () -> Unit,
    onNetworks: () -> Unit,
    onManageTokens: () -> Unit,
    onWalletConnect: () -> Unit,
    onRecoveryPhrase: () -> Unit,
    onRecoveryPrivateKey: () -> Unit,
    viewModel: WalletSettings = hiltViewModel()
) {
    // collectAsState recomposes the screen whenever the view model's state flow emits a new value.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val showLogoutDialog = remember { mutableStateOf(false) }
    val showBiometricDialog = remember { mutableStateOf(false) }
    // remember keeps this canAuthenticate result while the screen stays in composition. A change
    // made in device settings only shows after the screen is composed again.
    val biometricAvailability = remember {
        androidx.biometric.BiometricManager.from(context).canAuthenticate(
            androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
    }
    // The device has biometric hardware that this Android version supports.
    val isBiometricSupported =
        biometricAvailability != androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE &&
            biometricAvailability != androidx.biometric.BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED

    // True only when canAuthenticate returns BIOMETRIC_SUCCESS. For example, hardware that is
    // present with nothing enrolled gives BIOMETRIC_ERROR_NONE_ENROLLED, so isBiometricSupported
    // is true while this is false.
    val isBiometricEnabled = biometricAvailability == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS

    // The same flag goes to DeleteWalletDialogContent and SettingsContent, which can set or clear
    // it. Dismissing the dialog sets it to false.
    if (showLogoutDialog.value) {
        BasicDialog(
            onDismiss = { showLogoutDialog.value = false }
        ) {
            Column(modifier = Modifier.background(AppColors.SheetBackground, RoundedCornerShape(24.dp)).padding(24.dp)) {
                DeleteWalletDialogContent(showLogoutDialog, viewModel, onLogout)
            }
        }
    }

    if (showBiometricDialog.value) {
        // onSuccess passes the result and the context to viewModel.load before clearing the flag,
        // so the dialog closes only after load has been called.
        enableBiometricContent(
            onVerify = { viewModel.verify(it) },
            onSuccess = {
                viewModel.load(context, it)
                showBiometricDialog.value = false
            },
            onDismiss = { showBiometricDialog.value = false }
        )
    }

    Scaffold(
        topBar = { SettingsTopBar(onBack) },
        containerColor = AppColors.background
    ) { padding ->
        SettingsContent(
            padding,
            onAccounts,
            onNetworks,
            onManageTokens,
            onWalletConnect,
            isBiometricSupported,
            state,
            viewModel,
            onRecoveryPhrase,
            onRecoveryPrivateKey,
            isBiometricEnabled,
            showBiometricDialog,
            showLogoutDialog
        )
    }
}
