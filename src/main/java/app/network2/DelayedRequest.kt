/*
 * Calls fetchChainMetadata for query after an 800 ms wait; cancelling during the wait skips the
 * fetch.
 */
package app.network2

import kotlinx.coroutines.delay

class DelayedRequest(
    val service: AddNetworkViewModel,
    val query: String
) {
    suspend operator fun invoke() {
        delay(800L)
        service.fetchChainMetadata(
            query
        )
    }
}
