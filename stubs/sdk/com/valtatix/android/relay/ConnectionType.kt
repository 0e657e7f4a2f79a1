// Stand-in: an in-process stand-in for the WalletConnect-style SDK (com.valtatix.*); the relay is an
// outside server, so there is no connection to make. Only the value the app passes.
package com.valtatix.android.relay

enum class ConnectionType { AUTOMATIC }
