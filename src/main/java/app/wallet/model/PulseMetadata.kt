/*
 * Holds SDK version and platform, with an optional URL and bundle id.
 */
package app.wallet.model

data class PulseMetadata(
    val url: String?,
    val bundleId: String?,
    val sdkVersion: String,
    val sdkPlatform: String
)
