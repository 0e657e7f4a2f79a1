/*
 * Draws the wallet settings group: a header titled Wallet holding four clickable rows. Each row is
 * wired to a navigation callback supplied by the caller, and spacers separate the rows.
 */
package app.wallet.ui3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.People
import androidx.compose.runtime.Composable
import app.ui.showSectionHeader
import app.ui.showSectionSpacer
import app.ui.showSettingsItem

@Composable
internal fun SettingsSectionContent(
    onAccounts: () -> Unit,
    onNetworks: () -> Unit,
    onManageTokens: () -> Unit,
    onWalletConnect: () -> Unit
) {
    // The four rows are passed as the header's trailing content lambda, not emitted beside it.
    showSectionHeader("Wallet") {
        // Each row only forwards its click to the matching callback, so the caller decides what
        // happens on a click.
        showSettingsItem(
            icon = Icons.Filled.People,
            title = "Accounts",
            onClick = onAccounts
        )
        // Spacers appear only between rows, so three of them separate the four items and none
        // follows the last.
        showSectionSpacer()
        showSettingsItem(
            icon = Icons.Filled.Language,
            title = "Networks",
            onClick = onNetworks
        )
        showSectionSpacer()
        showSettingsItem(
            icon = Icons.Filled.List,
            title = "Manage Tokens",
            onClick = onManageTokens
        )
        showSectionSpacer()
        showSettingsItem(
            icon = Icons.Filled.Link,
            title = "WalletConnect",
            onClick = onWalletConnect
        )
    }
}
