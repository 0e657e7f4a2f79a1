/*
 * One live session as shown on screen, built by refreshActiveSessions.
 */
package app.wallet

data class WcActiveSession(
    val topic: String,
    val name: String,
    val url: String,
    val icon: String?,
    val accounts: List<String>,
)
