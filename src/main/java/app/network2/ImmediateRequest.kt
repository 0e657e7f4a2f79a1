/*
 * Calls fetchChainMetadata for query right away, with no delay.
 */
package app.network2

class ImmediateRequest(
    val service: AddNetworkViewModel,
    val query: String
) {
    suspend fun invoke() {
        service.fetchChainMetadata(
            query
        )
    }
}
