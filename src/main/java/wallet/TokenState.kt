/*
 * Names the per-chain token row state TokenState within the wallet package.
 */
package wallet

typealias TokenState = app.wallet.ui2.ChainTokenState
