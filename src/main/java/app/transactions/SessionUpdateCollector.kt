package app.transactions

import kotlinx.coroutines.CoroutineScope

/**
 * The tracker's start-up job: loads the stored history, then keeps polling pending transactions.
 */
class SessionUpdateCollector(private val tracker: TransactionTracker) : suspend (CoroutineScope) -> Unit {
    /**
     * Returns only when PendingPoller.run returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        PendingPoller(tracker).run()
    }
}
