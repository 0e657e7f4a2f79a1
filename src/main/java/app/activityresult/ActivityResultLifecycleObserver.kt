/*
 * Binds one registry key to a lifecycle. On start it installs this key's callback and contract in
 * the registry. It then delivers any result that came in while no callback was installed. On stop
 * it removes only the callback entry, and on destroy it unregisters the key.
 */
package app.activityresult

import app.accounts.ui.BundleHelper

import app.async2.ActivityResultRegistry
import app.delegate.DelegateWrapper
import app.contract.ActivityResultContract

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ActivityResultLifecycleObserver<I : Any?, O : Any?>(private val activityRegistry: ActivityResultRegistry,
                                                                   private val key: String,
                                                                   private val callback: DelegateWrapper,
                                                                   private val contract: ActivityResultContract<I, O>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_START == event) {
            val keyToCallback = activityRegistry.keyToCallback
            val savedState = activityRegistry.savedState
            val pendingResults = activityRegistry.pendingResults
            // The entry is replaced on every start, so restarting after a stop reinstalls the same
            // callback and contract.
            keyToCallback[key] = CallbackContractPair(callback, contract)
            if (pendingResults.containsKey(key)) {
                // A pending value goes to the callback as it is, with no parseResult, so it must
                // already be an output of type O; the cast is unchecked.
                val o = pendingResults[key] as O
                // Removed before the callback runs, so a later start does not deliver it again.
                pendingResults.remove(key)
                callback.onActivityResult(o)
            }
            // A saved result is handled after a pending one, so both can reach the callback on the
            // same start.
            val result =
                BundleHelper.getParcelable(key, savedState) as ActivityResult?
            if (result != null) {
                // The saved result is cleared first, then delivered as the contract's output
                // parsed from its code and data.
                savedState.remove(key)
                val resultCode = result.resultCode
                val data = result.data
                callback.onActivityResult(contract.parseResult(resultCode, data))
            }
        } else if (Lifecycle.Event.ON_STOP == event) {
            // Pending and saved results are left in place here, so the next start still delivers
            // them.
            activityRegistry.keyToCallback.remove(key)
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            activityRegistry.unregister(key)
        }
    }

}
