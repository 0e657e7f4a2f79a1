/*
 * Converts the params object of a subscription request, with the JSON keys "id" and "data", to
 * RelayDTO.Subscription.Request.Params and back using Moshi. Both properties are required and
 * neither has a default, so fromJson calls the constructor directly without a mask or reflection.
 * The id value goes through the SubscriptionId adapter selected by the
 * SubscriptionIdAdapter.Qualifier annotation, not through a plain adapter.
 */
package com.valtatix.foundation.network.model

import com.valtatix.foundation.common.adapters.SubscriptionIdAdapter
import com.valtatix.foundation.common.model.SubscriptionId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "MemberVisibilityCanBePrivate", "LongMethod", "UNCHECKED_CAST", "LocalVariableName", "UNUSED_ANONYMOUS_PARAMETER")
internal class RelayDTO_Subscription_Request_ParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RelayDTO.Subscription.Request.Params>() {
    /**
     * The JSON key "id" feeds the property subscriptionId and "data" feeds subscriptionData;
     * indexes 0 and 1 in fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "data")

    /**
     * Moshi looks up the adapter registered for SubscriptionId with this qualifier, and that
     * adapter decides the JSON form of the id.
     */
    private val subscriptionIdAtQualifierAdapter: JsonAdapter<SubscriptionId> =
        moshi.adapter(SubscriptionId::class.java, setOf(SubscriptionIdAdapter.Qualifier()),
            "subscriptionId")

    private val subscriptionDataAdapter: JsonAdapter<RelayDTO.Subscription.Request.Params.SubscriptionData> =
        moshi.adapter(RelayDTO.Subscription.Request.Params.SubscriptionData::class.java, emptySet(),
            "subscriptionData")

    public override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("RelayDTO.Subscription.Request.Params").append(')')
    }

    public override fun fromJson(reader: JsonReader): RelayDTO.Subscription.Request.Params {
        var subscriptionId: SubscriptionId? = null
        var subscriptionData: RelayDTO.Subscription.Request.Params.SubscriptionData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The error helpers receive both the property name and the JSON key, because the
                // two differ here.
                0 -> subscriptionId = subscriptionIdAtQualifierAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("subscriptionId", "id", reader)
                1 -> subscriptionData = subscriptionDataAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("subscriptionData", "data", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked only here, after the whole object has been consumed, so an
        // absent id throws even when data was present.
        return RelayDTO.Subscription.Request.Params(
            subscriptionId = subscriptionId ?: throw Util.missingProperty("subscriptionId", "id", reader),
            subscriptionData =
                subscriptionData ?: throw Util.missingProperty("subscriptionData", "data", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RelayDTO.Subscription.Request.Params?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Fields are written under their JSON key names rather than their property names, which
        // matches what fromJson expects.
        writer.name("id")
        subscriptionIdAtQualifierAdapter.toJson(writer, value_.subscriptionId)
        writer.name("data")
        subscriptionDataAdapter.toJson(writer, value_.subscriptionData)
        writer.endObject()
    }
}
