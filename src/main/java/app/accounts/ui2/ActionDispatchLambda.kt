/*
 * Bundles several zero-argument click handlers into one class. The kind code picks the branch, and
 * first and second hold the values that branch casts back to their expected types. The branches
 * either store an account in a state holder or pass a string or asset taken from a row item to a
 * callback.
 */
package app.accounts.ui2

import androidx.compose.runtime.MutableState
import app.addressbook.SavedAddress
import app.assets.TokenAsset
import app.callbacks.ErrorCallback
import app.callbacks.ResultCallback
import app.data.model.WalletConnectViewModel
import app.transactions.PendingTx
import wallet.WalletAccount
import app.wallet.WcActiveSession
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit

class ActionDispatchLambda(val kind: Int, val first: Any?, val second: Any?) : () -> Unit {

    /**
     * Kind 2 stores the account in first and the callback in second, which is the reverse of kinds
     * 1, 3 and 4, where the callback sits in first.
     */
    constructor(onSelect: (String) -> Unit, account: WalletAccount) : this(2, account, onSelect)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() { when(kind) {
        0 -> {
            (second as MutableState<Any?>).value = first as WalletAccount
        }
        1 -> { (first as (String) -> Unit).invoke((second as PendingTx).hash)
        }
        2 -> { (second as (String) -> Unit).invoke((first as WalletAccount).address)
        }
        3 -> { (first as (TokenAsset) -> Unit).invoke(second as TokenAsset)
        }
        4 -> { (first as (String) -> Unit).invoke((second as SavedAddress).address)
        }
        else -> {
            // Moved to WalletConnectViewModel.disconnect, which the session row's "Disconnect" calls.
            (first as WalletConnectViewModel).disconnect(second as WcActiveSession)
        }
    } }
}
