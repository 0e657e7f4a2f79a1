// Stand-in: an in-process stand-in for the WalletConnect-style SDK's core models (com.valtatix.*);
// the real SDK talks to a relay, an outside server. Only what the app calls.
package com.valtatix.android

object Core {
    object Model {
        data class AppMetaData(
            val name: String,
            val description: String,
            val url: String,
            val icons: List<String>,
            val redirect: String?,
        )

        data class Error(val throwable: Throwable)
    }
}
