// Stand-in: an in-process stand-in for the WalletConnect-style SDK's core client (com.valtatix.*);
// the relay it names is an outside server, so nothing connects: it checks and records the settings.
package com.valtatix.android

import android.app.Application
import com.valtatix.android.relay.ConnectionType
import java.net.URI

object CoreClient {
    var metaData: Core.Model.AppMetaData? = null
        private set
    var relayServerUrl: String? = null
        private set

    fun initialize(
        metaData: Core.Model.AppMetaData,
        relayServerUrl: String,
        connectionType: ConnectionType,
        application: Application,
        onError: (Core.Model.Error) -> Unit,
    ) {
        val scheme = runCatching { URI(relayServerUrl).scheme }.getOrNull()
        if (scheme != "ws" && scheme != "wss") {
            onError(Core.Model.Error(IllegalArgumentException("Relay URL must be ws:// or wss://: $relayServerUrl")))
            return
        }
        this.metaData = metaData
        this.relayServerUrl = relayServerUrl
    }
}
