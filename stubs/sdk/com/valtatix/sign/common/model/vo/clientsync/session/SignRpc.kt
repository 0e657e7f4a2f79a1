// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.sign.common.model.vo.clientsync.session

import com.squareup.moshi.JsonClass
import com.valtatix.sign.common.model.vo.clientsync.session.params.SignParams

sealed class SignRpc {
    @JsonClass(generateAdapter = true) data class SessionPropose(val id: Long = System.currentTimeMillis(), val jsonrpc: String = "2.0", val method: String = "wc_sessionPropose", val params: SignParams.SessionProposeParams) : SignRpc()
    @JsonClass(generateAdapter = true) data class SessionRequest(val id: Long = System.currentTimeMillis(), val jsonrpc: String = "2.0", val method: String = "wc_sessionRequest", val params: SignParams.SessionRequestParams) : SignRpc()
    @JsonClass(generateAdapter = true) data class SessionSettle(val id: Long = System.currentTimeMillis(), val jsonrpc: String = "2.0", val method: String = "wc_sessionSettle", val params: SignParams.SessionSettleParams) : SignRpc()
}
