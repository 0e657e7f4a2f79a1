/*
 * Groups the two key-server reply payloads, an invite key or a Cacao, under one sealed type with
 * generated Moshi adapters.
 */
package com.valtatix.android.keyserver.model

import com.valtatix.android.internal.common.signing.cacao.Cacao
import com.squareup.moshi.JsonClass

sealed class KeyServerResponse {
    @JsonClass(generateAdapter = true)
    data class ResolveInvite(val inviteKey: String) : KeyServerResponse()

    @JsonClass(generateAdapter = true)
    data class ResolveIdentity(val cacao: Cacao) : KeyServerResponse()
}
