/*
 * Groups an orchestration id, its initial transaction, further transactions and metadata.
 */
package app.wallet.model

internal data class PrepareResponseAvailable(
    val orchestrationId: String,
    val initialTransaction: Transaction,
    val transactions: ArrayList<*>,
    val metadata: OrchestrationMetadata
)
