package deeplink

import java.net.URLDecoder

/**
 * The wc: URI in a link's text: the text itself when it starts with "wc:", else its URL-decoded
 * uri= query parameter when that starts with "wc:"; null otherwise.
 */
fun extractWalletConnectUri(text: String): String? {
    if (text.startsWith("wc:")) return text
    // Text without '?' gives an empty string, so no parameter matches. For example,
    // "x?a=1&uri=wc%3Aabc" yields "wc:abc".
    val uri = text.substringAfter('?', "").split('&')
        .firstOrNull { it.startsWith("uri=") }
        ?.let { URLDecoder.decode(it.removePrefix("uri="), "UTF-8") }
    return uri?.takeIf { it.startsWith("wc:") }
}
