/*
 * Runs RefreshCoroutine under a ten-second limit and returns null if it times out.
 */
package app.transaction

import kotlinx.coroutines.withTimeoutOrNull

class RefreshWithTimeout(private val viewModel: TransactionViewModel) {
    suspend fun run() = withTimeoutOrNull(10_000) {
        RefreshCoroutine(viewModel).run(this)
    }
}
