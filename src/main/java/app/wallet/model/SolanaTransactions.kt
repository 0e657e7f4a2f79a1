package app.wallet.model

/**
 * Solana variant of ChainTransactionPayload; v1 element types are not checked.
 */
data class SolanaTransactions(
    val v1: ArrayList<*>
) : ChainTransactionPayload() {
    // Reports the short variant name
    override fun toString(): String = "Solana(v1=$v1)"
}
