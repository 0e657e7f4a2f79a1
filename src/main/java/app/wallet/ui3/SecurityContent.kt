/*
 * Draws the Security section of settings from values and callbacks the caller passes, keeping no
 * state of its own. The biometric toggle and its spacer appear only when a password exists. The
 * Recovery Phrase row appears only when a mnemonic is found in storage or in the unlocked vault.
 * The Recovery Private Key row always appears.
 */
package app.wallet.ui3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Key
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.showBiometricToggle
import app.ui.showSectionHeader
import app.ui.showSectionSpacer
import app.ui.showSettingsItem

@Composable
internal fun SecurityAndAccountContent(
    hasPassword: Boolean,
    biometricAvailable: Boolean,
    viewModel: WalletSettings,
    onSecurityAction: () -> Unit,
    onRecoveryAction: () -> Unit,
    state: State<PrivateKeyState>,
    showExportDialog: MutableState<Boolean>
) {
    showSectionHeader("Security") {
        if (hasPassword) {
            // The toggle shows checked from the settings state and is marked unsupported when
            // biometrics are not available.
            showBiometricToggle(
                checked = state.value.biometricEnabled,
                unsupported = !biometricAvailable,
                onToggle = { showExportDialog.value = true },
                onOpenSettings = { viewModel.disableBiometric() }
            )
            showSectionSpacer()
        }

        // A recovery phrase exists if one is stored or the unlocked session still holds one
        val accountManager = viewModel.accountManager
        // Checked on every composition. A stored "hd_mnemonic" preference is enough; otherwise the
        // session's key entry must hold a vault with a mnemonic. When keyEntry is null, only the
        // preference counts.
        val hasMnemonic = accountManager.storage.prefs.getString("hd_mnemonic", null) != null ||
            viewModel.authRepository.keyEntry?.vault?.mnemonic != null
        if (hasMnemonic) {
            showSettingsItem(
                icon = Icons.Filled.Description,
                title = "Recovery Phrase",
                onClick = onSecurityAction
            )
            showSectionSpacer()
        }

        // Drawn with no condition, unlike the two rows above.
        showSettingsItem(
            icon = Icons.Filled.Key,
            title = "Recovery Private Key",
            onClick = onRecoveryAction
        )
    }
}
