package app.wallet.model

/**
 * Eip155 variant of ChainTransactionPayload; v1 element types are not checked.
 */
data class Eip155Transactions(
    val v1: ArrayList<*>
) : ChainTransactionPayload() {
    // Reports the short variant name
    override fun toString(): String = "Eip155(v1=$v1)"
}
