package app.wallet.model

/**
 * Eip155 variant of ChainSignaturePayload; v1 element types are not checked.
 */
data class Eip155Signatures(
    val v1: List<*>
): ChainSignaturePayload() {
    // Reports the short variant name
    override fun toString(): String = "Eip155(v1=$v1)"
}
