package app.assets

/** The send form's token, under the name the transfer signer reads it by. */
typealias TokenAsset = app.wallet.ui2.ChainTokenState
