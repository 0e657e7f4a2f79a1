/*
 * Builds cache keys for URI image data; android.resource URIs get the night bits of the current
 * uiMode appended after a dash, so light and dark variants get separate keys.
 */
package app.imagekey

import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options as RequestContext

class UriKeyer : Keyer<Any> {
  override fun key(
    data: Any,
    options: RequestContext,
  ): String {
    val uri = data as Uri
    return if (uri.scheme == "android.resource") {
      val configuration = options.context.resources.configuration
      uri.toString() + '-' + (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    } else {
      uri.toString()
    }
  }
}
