/*
 * A session proposal as the listener emits it, with merged chains and a domain verdict.
 */
package app.wallet

data class WcSessionProposal(
    val proposerPublicKey: String,
    val name: String,
    val description: String,
    val url: String,
    val icons: List<String>,
    val chains: List<String>,
    val methods: List<String>,
    val verification: DomainVerdict,
    val isScam: Boolean,
    val redirect: String?,
)
