package app.wallet.model

/**
 * Solana variant of ChainSignaturePayload; v1 element types are not checked.
 */
data class SolanaSignatures(
    val v1: List<*>
): ChainSignaturePayload() {
    // Reports the short variant name
    override fun toString(): String = "Solana(v1=$v1)"
}
