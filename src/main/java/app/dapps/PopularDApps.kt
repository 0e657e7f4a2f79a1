package app.dapps

/**
 * The built-in dApps DAppsViewModel shows until (or unless) the remote catalogue loads. An object
 * rather than an enum: its callers take `entries` as a list of PopularDApp.
 */
object PopularDApps {
    /**
     * The list is built once, and every caller gets the same instance.
     */
    val entries: List<PopularDApp> = listOf(
        PopularDApp("Uniswap", "https://app.uniswap.org"),
        PopularDApp("OpenSea", "https://opensea.io"),
        PopularDApp("Aave", "https://app.aave.com"),
        PopularDApp("Curve", "https://curve.fi"),
    )
}
