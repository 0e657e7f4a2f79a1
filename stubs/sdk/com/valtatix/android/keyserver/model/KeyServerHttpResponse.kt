// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.android.keyserver.model

import com.squareup.moshi.JsonClass
sealed class KeyServerHttpResponse {
    @JsonClass(generateAdapter = true) data class Error(val message: String, val name: String)
    @JsonClass(generateAdapter = true) data class RegisterIdentity(val status: String, val error: Error?, val value: String?) : KeyServerHttpResponse()
    @JsonClass(generateAdapter = true) data class UnregisterIdentity(val status: String, val error: Error?, val value: String?) : KeyServerHttpResponse()
    @JsonClass(generateAdapter = true) data class RegisterInvite(val status: String, val error: Error?, val value: String?) : KeyServerHttpResponse()
    @JsonClass(generateAdapter = true) data class UnregisterInvite(val status: String, val error: Error?, val value: String?) : KeyServerHttpResponse()
    @JsonClass(generateAdapter = true) data class ResolveInvite(val status: String, val error: Error?, val value: KeyServerResponse.ResolveInvite) : KeyServerHttpResponse()
}
