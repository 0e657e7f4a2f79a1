package app.core2

import flows.Flows
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that passes [state] and [owner] to [Flows.pipe]; it never returns normally.
 */
class RunSuspendBlock(val state: Source, val owner: Sink) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends until Flows.pipe returns; the scope itself is not used.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        Flows.pipe(state, owner)
    }
}
