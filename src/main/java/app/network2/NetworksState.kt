/*
 * Holds the list of networks, each with its visibility flag.
 */
package app.network2

data class NetworksState(val networks: List<NetworkItem>)
