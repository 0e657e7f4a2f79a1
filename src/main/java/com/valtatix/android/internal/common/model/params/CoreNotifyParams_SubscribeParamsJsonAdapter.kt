/*
 * Serializes SubscribeParams as a JSON object with the single key subscriptionAuth and parses it
 * back. The String adapter comes from the Moshi instance passed to the constructor. The options
 * table lets the reader match the key by its index rather than by comparing names in the loop.
 */
package com.valtatix.android.internal.common.model.params

import com.valtatix.android.internal.common.model.params.CoreNotifyParams.SubscribeParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoreNotifyParams_SubscribeParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscribeParams>() {

    val options: JsonReader.Options = JsonReader.Options.of("subscriptionAuth")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "subscriptionAuth")

    override fun fromJson(reader: JsonReader): SubscribeParams {
        var subscriptionAuth: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for subscriptionAuth and -1 for any other key, such as a stray
            // "id", whose name and value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> subscriptionAuth = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subscriptionAuth", "subscriptionAuth", reader)
            }
        }
        reader.endObject()
        // A missing key, as in {"other":true}, leaves subscriptionAuth null, so
        // Util.missingProperty fails the parse here.
        return SubscribeParams(
            subscriptionAuth = subscriptionAuth
                ?: throw Util.missingProperty("subscriptionAuth", "subscriptionAuth", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscribeParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptionAuth")
        stringAdapter.toJson(writer, value_.subscriptionAuth)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CoreNotifyParams.SubscribeParams)"
}
