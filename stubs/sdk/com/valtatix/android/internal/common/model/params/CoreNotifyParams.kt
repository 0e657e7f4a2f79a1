// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.android.internal.common.model.params

import com.squareup.moshi.JsonClass
sealed class CoreNotifyParams {
    @JsonClass(generateAdapter = true) data class DeleteParams(val deleteAuth: String) : CoreNotifyParams()
    @JsonClass(generateAdapter = true) data class GetNotificationsParams(val auth: String) : CoreNotifyParams()
    @JsonClass(generateAdapter = true) data class MessageParams(val messageAuth: String) : CoreNotifyParams()
    @JsonClass(generateAdapter = true) data class SubscribeParams(val subscriptionAuth: String) : CoreNotifyParams()
    @JsonClass(generateAdapter = true) data class SubscriptionsChangedParams(val subscriptionsChangedAuth: String) : CoreNotifyParams()
    @JsonClass(generateAdapter = true) data class UpdateParams(val updateAuth: String) : CoreNotifyParams()
    @JsonClass(generateAdapter = true) data class WatchSubscriptionsParams(val watchSubscriptionsAuth: String) : CoreNotifyParams()
}
