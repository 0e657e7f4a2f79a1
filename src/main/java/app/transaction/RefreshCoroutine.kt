/*
 * Asks the view model's tracker to resume its pending work.
 */
package app.transaction

import kotlinx.coroutines.CoroutineScope

class RefreshCoroutine(private val viewModel: TransactionViewModel) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.tracker.resumePending()
    }
}
