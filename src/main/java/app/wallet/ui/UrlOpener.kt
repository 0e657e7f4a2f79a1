/*
 * Opens the given URL with an ACTION_VIEW intent from the held activity; mode 0 and any other mode
 * run identical code.
 */
package app.wallet.ui

import android.content.Intent
import android.net.Uri
import com.zalvador.wallet.MainActivity

class UrlOpener(
	val activity: MainActivity,
	val mode: Int,
) : Function1<String, Unit> {
	override fun invoke(url: String) {
		when (this.mode) {
			0 -> {
				// A failure to open the URL is ignored.
				runCatching {
					activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
				}
			}
			else -> {
				runCatching {
					activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
				}
			}
		}
	}
}
