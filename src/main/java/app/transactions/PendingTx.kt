/*
 * Describes a submitted transaction. Fee, status and the contract-call flag take defaults when
 * they are omitted, and submittedAt defaults to the clock time at construction.
 */
package app.transactions

import app.chain.ChainInfo

data class PendingTx(
    val hash: String,
    val chain: ChainInfo,
    val fromAddress: String,
    val toAddress: String,
    val amount: String,
    val symbol: String,
    val fee: String = "",
    val submittedAt: Long = System.currentTimeMillis(),
    val status: TransactionStatus = TransactionStatus.PENDING,
    val isContractCall: Boolean = false,
) {
    /** The names the transaction screens read. */
    val timestamp: Long get() = submittedAt
    /**
     * Both getters are computed on every read, so they always equal toAddress and submittedAt.
     */
    val to: String get() = toAddress
}
