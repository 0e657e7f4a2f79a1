package app.flow

import app.vault.LockState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The lock's kind of app/wallet/callback/FlowCollector2 (a merged collector that cannot be built):
 * kind 3, moved here under the name LockViewModel collects through.
 */
class FlowCollector2(val downstream: FlowCollector<Any?>, val kind: Int) : FlowCollector<Any?> {
    /**
     * Kinds other than 3 drop every value; in kind 3, a value that is not a LockState throws
     * ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            3 -> {
                // Only LOCKED passes through; every other lock state is dropped, not mapped.
                if ((value as LockState) == LockState.LOCKED) {
                    downstream.emit(value)
                }
            }
        }
    }
}
