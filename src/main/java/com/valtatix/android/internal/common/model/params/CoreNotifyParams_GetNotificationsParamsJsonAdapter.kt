/*
 * Reads and writes GetNotificationsParams as a JSON object with a single string member named auth,
 * handing the string itself to an adapter taken from Moshi. Parsing visits each key once, keeps
 * only auth, and fails if auth is absent or null.
 */
package com.valtatix.android.internal.common.model.params

import com.valtatix.android.internal.common.model.params.CoreNotifyParams.GetNotificationsParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoreNotifyParams_GetNotificationsParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetNotificationsParams>() {

    val options: JsonReader.Options = JsonReader.Options.of("auth")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "auth")

    override fun fromJson(reader: JsonReader): GetNotificationsParams {
        var auth: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for auth fails at once through Util.unexpectedNull, and if the key
                // repeats, the last value read wins.
                0 -> auth = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("auth", "auth", reader)
            }
        }
        reader.endObject()
        // This runs after the object closes, so if auth never appeared, as with input {},
        // Util.missingProperty raises an error instead of building the object.
        return GetNotificationsParams(
            auth = auth
                ?: throw Util.missingProperty("auth", "auth", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetNotificationsParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auth")
        stringAdapter.toJson(writer, value_.auth)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CoreNotifyParams.GetNotificationsParams)"
}
