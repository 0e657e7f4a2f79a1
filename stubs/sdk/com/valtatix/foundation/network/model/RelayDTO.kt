// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonClass
import com.valtatix.foundation.common.model.SubscriptionId
import com.valtatix.foundation.common.model.Topic

sealed class RelayDTO {
    @JsonClass(generateAdapter = true) data class Error(val code: Long, val message: String)

    sealed class Publish {
        @JsonClass(generateAdapter = true) data class Request(val id: Long = System.currentTimeMillis(), val jsonrpc: String = "2.0", val method: String = "irn_publish", val params: Params) : Publish() {
            class Params
        }
        sealed class Result {
            @JsonClass(generateAdapter = true) data class JsonRpcError(val jsonrpc: String = "2.0", val error: Error, val id: Long) : Result()
        }
    }

    sealed class BatchSubscribe {
        sealed class Result {
            @JsonClass(generateAdapter = true) data class JsonRpcError(val jsonrpc: String = "2.0", val error: Error, val id: Long) : Result()
        }
    }

    sealed class Subscribe {
        @JsonClass(generateAdapter = true) data class Request(val id: Long = System.currentTimeMillis(), val jsonrpc: String = "2.0", val method: String = "irn_subscribe", val params: Params) : Subscribe() {
            @JsonClass(generateAdapter = true) data class Params(val topic: Topic)
        }
        sealed class Result {
            @JsonClass(generateAdapter = true) data class JsonRpcError(val jsonrpc: String = "2.0", val error: Error, val id: Long) : Result()
        }
    }

    sealed class Subscription {
        @JsonClass(generateAdapter = true) data class Request(val id: Long = System.currentTimeMillis(), val jsonrpc: String = "2.0", val method: String = "irn_subscription", val params: Params) : Subscription() {
            @JsonClass(generateAdapter = true) data class Params(val subscriptionId: SubscriptionId, val subscriptionData: SubscriptionData) {
                class SubscriptionData
            }
        }
        sealed class Result {
            @JsonClass(generateAdapter = true) data class Acknowledgement(val id: Long, val jsonrpc: String = "2.0", val result: Boolean) : Result()
            @JsonClass(generateAdapter = true) data class JsonRpcError(val jsonrpc: String = "2.0", val error: Error, val id: Long) : Result()
        }
    }

    sealed class Unsubscribe {
        sealed class Request {
            @JsonClass(generateAdapter = true) data class Params(val topic: Topic, val subscriptionId: SubscriptionId)
        }
        sealed class Result {
            @JsonClass(generateAdapter = true) data class Acknowledgement(val id: Long, val jsonrpc: String = "2.0", val result: Boolean) : Result()
            @JsonClass(generateAdapter = true) data class JsonRpcError(val jsonrpc: String = "2.0", val error: Error, val id: Long) : Result()
        }
    }
}
