/*
 * Holds a dApp's display name and URL as an immutable value.
 */
package app.dapps

data class PopularDApp(
    val name: String,
    val url: String
)
