package walletconnect

/**
 * The name MainActivity and ZalvaDorApp inject; the repository is the one class.
 */
typealias WalletConnectManager = app.wallet.WalletConnectRepository
