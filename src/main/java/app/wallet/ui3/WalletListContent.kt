/*
 * Fills a lazy list with the wallet settings screen as four items in a fixed order: the navigation
 * section, the security and account section, a menu preview and the delete-wallet section. The
 * class is a function object, so it can be passed where a LazyListScope lambda is expected. Each
 * constructor value is only forwarded to the section that takes it.
 */
package app.wallet.ui3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class WalletListContent(
    private val onAccounts: () -> Unit,
    private val onNetworks: () -> Unit,
    private val onManageTokens: () -> Unit,
    private val onWalletConnect: () -> Unit,
    private val hasPassword: Boolean,
    private val biometricAvailable: Boolean,
    private val viewModel: WalletSettings,
    private val onSecurityAction: () -> Unit,
    private val onRecoveryAction: () -> Unit,
    private val state: State<PrivateKeyState>,
    private val showExportDialog: MutableState<Boolean>,
    private val showImportKeySheet: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    /**
     * Each data.item call adds one list entry, and the order of the calls is the order of the
     * items in the list.
     */
    override fun invoke(data: LazyListScope) {
        data.item {
            SettingsSectionContent(
                onAccounts = onAccounts,
                onNetworks = onNetworks,
                onManageTokens = onManageTokens,
                onWalletConnect = onWalletConnect
            )
        }

        // The dialog flags are passed as MutableState, so the receiving section can both read and
        // set them. showImportKeySheet goes only to the delete section below.
        data.item {
            SecurityAndAccountContent(
                hasPassword = hasPassword,
                biometricAvailable = biometricAvailable,
                viewModel = viewModel,
                onSecurityAction = onSecurityAction,
                onRecoveryAction = onRecoveryAction,
                state = state,
                showExportDialog = showExportDialog
            )
        }

        data.item {
            MenuPreviewContent()
        }

        data.item {
            DeleteWalletSection(showImportKeySheet = showImportKeySheet)
        }
    }
}
