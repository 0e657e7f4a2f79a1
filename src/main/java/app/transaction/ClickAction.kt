/*
 * Wraps one of sixteen small UI actions in a no-argument callback, choosing the action by kind and
 * reading its inputs from the two untyped slots first and second. Each branch casts those slots to
 * the types it needs, so whoever builds the instance must pair each kind with matching arguments
 * or the call fails with a ClassCastException. The branches either write into observable state,
 * open a link, copy text to the clipboard, navigate, or pass data on to a callback or view model.
 * After a branch completes, the call returns Unit.
 */
package app.transaction

import actions.Biometrics
import actions.Links
import android.content.Context
import androidx.lifecycle.viewModelScope
import assets.Token
import callbacks.ResultCallback
import com.zalvador.wallet.MainActivity
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import connections.WalletConnectState
import app.data.model.WalletConnectViewModel
import discover.DiscoveryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lock.UnlockModel
import navigation.NavRouter
import platform.AndroidClipboard
import platform.Clipboard
import prefs.SecureEditor
import receive.ReceiveOption
import receive.ReceiveState
import routes.RouteOptions
import runtime.ObservableMutableValue
import settings.SettingsViewModel
import text.StyledText
import app.tokens.SetTokenHiddenJob
import tokens.TokenListState
import app.tokens.TokenListViewModel
import transactions.TransactionItem
import wallet.LockState

class ClickAction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function0<Any?> {

    /**
     * Reorders its arguments into the primary order, so ClickAction(state, item, 0) stores item in
     * first and state in second, which is what kinds 0, 1 and 2 expect.
     */
    constructor(second: Any?, record: TransactionItem, kind: Int) : this(kind, record, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 0 to 14 have their own branches; any other value, negative ones included, falls
        // through to the disconnect-all branch.
        when (kind) {
            0 -> {
                val record = first as TransactionItem
                val state = second as ObservableMutableValue
                val dateFormat = TransactionFormats.dateFormat
                state.value = record
            }
            1 -> {
                val open = second as Function1<String, Any?>
                val record = first as TransactionItem
                // The link is the chain's explorer base, then "/tx/", then the hash: base "E" with
                // hash "H" gives "E/tx/H".
                open.invoke(record.chain.explorerUrl + "/tx/" + record.hash)
            }
            2 -> {
                val clipboard = second as Clipboard
                val record = first as TransactionItem
                // The hash is copied as plain StyledText, and the clipboard must be an
                // AndroidClipboard for the copy to go through.
                val copied = StyledText(record.hash, null, 6)
                (clipboard as AndroidClipboard).setText(copied)
            }
            3 -> {
                val url = first as String?
                val context = second as Context
                // A null url does nothing, so a caller can bind this action even when no link is
                // known.
                if (url != null) {
                    Links.openUrl(context, url)
                }
            }
            4 -> {
                val item = first as DiscoveryItem
                Links.openUrl(second as Context, item.url)
            }
            5 -> {
                val clipboard = first as Clipboard
                val state = second as ObservableMutableValue
                // The state must already hold a ReceiveState, since only its address is copied.
                val copied = StyledText((state.value as ReceiveState).address, null, 6)
                (clipboard as AndroidClipboard).setText(copied)
            }
            6 -> {
                val option = first as ReceiveOption
                (second as ObservableMutableValue).value = option
            }
            7 -> {
                val context = first as Context
                val unlockModel = second as UnlockModel
                // The context must be the MainActivity itself, because the biometric prompt is
                // started from it.
                Biometrics.promptBiometricUnlock(context as MainActivity, unlockModel)
            }
            8 -> {
                (first as NavRouter).navigate(second as String, RouteOptions(10))
            }
            9 -> {
                (first as Function1<Any?, Any?>).invoke(second as Token)
            }
            10 -> {
                // Keypad input: backspace, decimal point or digit (the body stands in
                // app/ui/SendScreen.kt, where the send keypad calls it).
                app.ui.onKeypadKey(first as String, second as androidx.compose.runtime.MutableState<String>)
            }
            11 -> {
                // Clears the stored data, locks the wallet and notifies the caller.
                val viewModel = first as SettingsViewModel
                val onDone = second as Function0<Any?>
                val walletStore = viewModel.walletStore
                // The stored preferences are cleared and applied first, so the persisted wallet
                // data is gone before the in-memory state changes.
                val editor = walletStore.storage.prefs.edit() as SecureEditor
                editor.clear()
                editor.apply()
                // The cached key and secret are dropped and the lock state is set to LOCKED before
                // onDone runs, so the caller sees a locked wallet with nothing cached.
                val auth = walletStore.auth
                auth.cachedKey = null
                auth.cachedSecret = null
                auth.lockState.value = LockState.LOCKED
                onDone.invoke()
            }
            12 -> {
                // Toggles the token's membership in the hidden set.
                (first as TokenListViewModel).toggleChainVisibility((second as Token).id)
            }
            13 -> {
                val action = first as Function0<Any?>
                val visible = second as ObservableMutableValue
                // The visibility flag is set to false only after the action returns; if the action
                // throws, the flag keeps its value.
                action.invoke()
                visible.value = false
            }
            14 -> {
                val clipboard = first as Clipboard
                val s = second as String
                // Copies any given string, using the same StyledText form as the hash and address
                // copies.
                val copied = StyledText(s, null, 6)
                (clipboard as AndroidClipboard).setText(copied)
            }
            else -> {
                // Moved to WalletConnectViewModel.disconnectAll, which the screen's "Disconnect All" calls.
                (first as WalletConnectViewModel).disconnectAll()
                (second as ObservableMutableValue).value = false
            }
        }
        return Unit
    }
}
