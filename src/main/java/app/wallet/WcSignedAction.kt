/*
 * Outcome of a signed request: method, dApp, success or error, and redirect.
 */
package app.wallet

data class WcSignedAction(
    val method: String,
    val dAppName: String,
    val success: Boolean,
    val errorMessage: String?,
    val redirect: String?,
)
