/*
 * A dApp request as the listener emits it; params stays raw JSON.
 */
package app.wallet

data class WcSessionRequest(
    val id: Long,
    val topic: String,
    val method: String,
    val params: String,
    val chainId: String?,
    val verification: DomainVerdict,
    val isScam: Boolean,
)
