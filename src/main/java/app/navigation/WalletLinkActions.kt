/*
 * Sends a string from the wallet UI either out as a viewable link or into a route on the
 * navigation controller, chosen by kind.
 */
package app.navigation

import navcore.NavStateController
import navcore.RouteController
import android.content.Intent
import android.net.Uri
import motion.TokenInfo

class WalletLinkActions(
    val host: NavStateController,
    val kind: Int,
) : (String) -> Unit {

    /**
     * tokenInfo is ignored, and this constructor always gives kind 1.
     */
    constructor(tokenInfo: TokenInfo, host: NavStateController) : this(host, 1)

    override fun invoke(input: String) {
        val host = this.host
        val uri  = input
        when (kind) {
            // runCatching swallows startActivity failures, such as when no app handles the URI.
            1 -> runCatching { host.context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(uri))) }
            0 -> runCatching { host.context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(uri))) }
            2 -> host.navigate("backup_phrase?mnemonic=$uri", NavGraphActions(12))
            else -> RouteController.navigateRoute(host, "send?address=$uri", null, 6)
        }
    }
}
