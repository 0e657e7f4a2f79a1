package app.wallet

/**
 * The SDK's domain verification of a dApp, as the wallet shows it.
 */
enum class DomainVerdict { VALID, INVALID, UNKNOWN }
