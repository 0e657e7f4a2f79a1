// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonClass
object CosmosSignDirect {
    @JsonClass(generateAdapter = true) data class PubKey(val type: String, val value: String)
    @JsonClass(generateAdapter = true) data class SignatureData(val signature: Signature, val signed: Signed)
    class Signature
    class Signed
}

object SignAndExecute {
    @JsonClass(generateAdapter = true) data class CoinBalanceChange(val owner: String?, val coin_type: String?, val amount: Long?)
}

object XRPLSignTransaction {
    @JsonClass(generateAdapter = true) data class TakerPays(val currency: String?, val issuer: String?, val value: String?)
    @JsonClass(generateAdapter = true) data class TransactionWrapper(val tx_json: TransactionJson)
    class TransactionJson
}

object XRPLSignTransactionFor {
    @JsonClass(generateAdapter = true) data class Signer(val account: String?, val signingPubKey: String?, val txnSignature: String?)
}
