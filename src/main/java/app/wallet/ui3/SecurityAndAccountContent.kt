package app.wallet.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.accounts.ui.AddAccountOption
import app.accounts.ui.defaultTextFieldColors
import app.cache2.AppColors
import app.functions.ActionButton
import app.ui.SettingsComposables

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
    SettingsComposables.SectionHeader("Security") {
        // Biometric unlock is offered only when a password exists, because enabling it encrypts
        // that password.
        if (hasPassword) {
            SettingsComposables.BiometricToggle(
                checked = state.value.biometricEnabled,
                enabled = !biometricAvailable,
                onSetup = { showExportDialog.value = true },
                onToggle = { viewModel.disableBiometric() }
            )
            SettingsComposables.SectionSpacer()
        }

        // A recovery phrase exists if one is stored or the unlocked session still holds one
        val accountManager = viewModel.accountManager
        // The stored preference is checked first; the unlocked session is only consulted when
        // nothing is stored.
        val hasMnemonic = accountManager.storage.prefs.getString("hd_mnemonic", null) != null ||
            accountManager.session.current?.let { it.secrets.mnemonic } != null
        // The Recovery Phrase entry and its spacer are hidden when neither source holds a
        // mnemonic.
        if (hasMnemonic) {
            SettingsComposables.SettingsItem(
                icon = Icons.Filled.Description,
                label = "Recovery Phrase",
                onClick = onSecurityAction
            )
            SettingsComposables.SectionSpacer()
        }

        // The private-key entry is always shown, whatever the password or mnemonic state.
        SettingsComposables.SettingsItem(
            icon = A4.h0_2.a(),
            label = "Recovery Private Key",
            onClick = onRecoveryAction
        )
    }
}
