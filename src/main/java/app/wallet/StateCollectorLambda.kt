package app.wallet

import app.lock.LockViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * A collector that hands each value to its owner, picked by kind. Kind 2: LockViewModel's LOCKED
 * events; each one resets the lock screen's entry (empty PIN, no shake, not loading, no error), so
 * PIN entry starts empty after every relock.
 */
class StateCollectorLambda(private val owner: Any?, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Only kind 2 acts, and it ignores the emitted value itself; any other kind drops
            // every emission without effect.
            2 -> (owner as LockViewModel)._state.update { it.copy(pin = "", shake = false, isLoading = false, error = null) }
        }
    }
}
