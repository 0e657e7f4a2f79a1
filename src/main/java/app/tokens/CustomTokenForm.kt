/*
 * Custom-token form input kept as text, with detection and error status.
 */
package app.tokens

data class CustomTokenForm(
    val address: String = "",
    val symbol: String = "",
    val decimals: String = "18",
    val name: String = "",
    val isDetecting: Boolean = false,
    val error: String? = null
)
