/*
 * Maps MessageParams to and from JSON of the form {"messageAuth": "..."}, using the Moshi String
 * adapter for the value. fromJson loops over the keys and ignores everything except messageAuth,
 * and toJson writes that same single key back.
 */
package com.valtatix.android.internal.common.model.params

import com.valtatix.android.internal.common.model.params.CoreNotifyParams.MessageParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoreNotifyParams_MessageParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<MessageParams>() {

    val options: JsonReader.Options = JsonReader.Options.of("messageAuth")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "messageAuth")

    /**
     * The reader must be positioned at the start of a JSON object, since beginObject throws on any
     * other token, and the loop runs until the object has no keys left.
     */
    override fun fromJson(reader: JsonReader): MessageParams {
        var messageAuth: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> messageAuth = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("messageAuth", "messageAuth", reader)
            }
        }
        // endObject consumes the closing brace so that an enclosing reader can go on with the next
        // token.
        reader.endObject()
        return MessageParams(
            messageAuth = messageAuth
                ?: throw Util.missingProperty("messageAuth", "messageAuth", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessageParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageAuth")
        stringAdapter.toJson(writer, value_.messageAuth)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CoreNotifyParams.MessageParams)"
}
