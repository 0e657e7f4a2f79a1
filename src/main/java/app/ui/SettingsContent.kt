package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.wallet.ui3.PrivateKeyState
import app.wallet.ui3.WalletListContent
import app.wallet.ui3.WalletSettings

/** The settings screen's top bar: back and the title. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = { Text("Settings", color = AppColors.TextPrimary) },
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = AppColors.TextPrimary) }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
    )
}

/** The settings list: the Wallet, Security and About sections, then Delete Wallet (WalletListContent). */
@Composable
fun SettingsContent(
    padding: PaddingValues,
    onAccounts: () -> Unit,
    onNetworks: () -> Unit,
    onManageTokens: () -> Unit,
    onWalletConnect: () -> Unit,
    isBiometricSupported: Boolean,
    state: PrivateKeyState,
    viewModel: WalletSettings,
    onRecoveryPhrase: () -> Unit,
    onRecoveryPrivateKey: () -> Unit,
    isBiometricEnabled: Boolean,
    showBiometricDialog: MutableState<Boolean>,
    showLogoutDialog: MutableState<Boolean>
) {
    val currentState = rememberUpdatedState(state)
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        content = WalletListContent(
            onAccounts, onNetworks, onManageTokens, onWalletConnect, isBiometricSupported, isBiometricEnabled,
            viewModel, onRecoveryPhrase, onRecoveryPrivateKey, currentState, showBiometricDialog, showLogoutDialog
        )
    )
}
