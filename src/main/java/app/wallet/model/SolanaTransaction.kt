/*
 * Holds a Solana transaction as chain id, sender and transaction string.
 */
package app.wallet.model

data class SolanaTransaction(val chainId: String, val from: String, val transaction: String)
