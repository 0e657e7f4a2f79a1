package app.wallet.ui3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.People
import androidx.compose.runtime.Composable
import app.ui.SettingsComposables

@Composable
internal fun SettingsSectionContent(
    onAccounts: () -> Unit,
    onNetworks: () -> Unit,
    onManageTokens: () -> Unit,
    onWalletConnect: () -> Unit
) {
    // Each entry is separated by a spacer; the last entry has none after it.
    SettingsComposables.SectionHeader("Wallet") {
        SettingsComposables.SettingsItem(
            icon = Icons.Filled.People,
            label = "Accounts",
            onClick = onAccounts
        )
        SettingsComposables.SectionSpacer()
        SettingsComposables.SettingsItem(
            icon = A4.d0_2.a(),
            label = "Networks",
            onClick = onNetworks
        )
        SettingsComposables.SectionSpacer()
        SettingsComposables.SettingsItem(
            icon = Icons.Filled.List,
            label = "Manage Tokens",
            onClick = onManageTokens
        )
        SettingsComposables.SectionSpacer()
        SettingsComposables.SettingsItem(
            icon = A4.m0_2.a(),
            label = "WalletConnect",
            onClick = onWalletConnect
        )
    }
}
