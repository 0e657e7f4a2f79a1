package app.gas

/** The send form's state, which carries the gas price and limit the transfer signer reads. */
typealias GasEstimate = app.transfer.SendState
