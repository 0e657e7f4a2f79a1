/*
 * Name and optional redirect of the connected dApp, held in connectedInfoState.
 */
package app.wallet

data class WcConnectedInfo(val dAppName: String, val redirect: String?)
