/*
 * Maps CoreNotifyParams.WatchSubscriptionsParams to and from a JSON object with one required
 * string key, watchSubscriptionsAuth, via Moshi. The name table and String adapter built in the
 * constructor are shared by every fromJson and toJson call. fromJson fills a local variable while
 * it scans the keys. toJson emits the key and then the value through the same String adapter.
 */
package com.valtatix.android.internal.common.model.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CoreNotifyParams_WatchSubscriptionsParamsJsonAdapter : JsonAdapter<CoreNotifyParams.WatchSubscriptionsParams> {
    @JvmField
    val options: JsonReader.Options

    @JvmField
    val stringAdapter: JsonAdapter<String>

    constructor(moshi: Moshi) : super() {
        this.options = JsonReader.Options.of("watchSubscriptionsAuth")
        // Taken from the supplied Moshi, so any String adapter registered there handles this field
        // in both directions.
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "watchSubscriptionsAuth")
    }

    override fun fromJson(reader: JsonReader): CoreNotifyParams.WatchSubscriptionsParams {
        var watchSubscriptionsAuth: String? = null
        // Throws if the input is not a JSON object, for example an array or a bare string.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    watchSubscriptionsAuth = this.stringAdapter.fromJson(reader)
                    if (watchSubscriptionsAuth == null) {
                        throw Util.unexpectedNull("watchSubscriptionsAuth", "watchSubscriptionsAuth", reader)
                    }
                }
                else -> {}
            }
        }
        reader.endObject()
        // For example, {"other":1} ends the loop with the variable still null and fails here,
        // while {"watchSubscriptionsAuth":"x","other":1} returns params holding x.
        if (watchSubscriptionsAuth == null) {
            throw Util.missingProperty("watchSubscriptionsAuth", "watchSubscriptionsAuth", reader)
        }
        return CoreNotifyParams.WatchSubscriptionsParams(watchSubscriptionsAuth)
    }

    override fun toJson(writer: JsonWriter, watchSubscriptionsParams: CoreNotifyParams.WatchSubscriptionsParams?) {
        if (watchSubscriptionsParams == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("watchSubscriptionsAuth")
        this.stringAdapter.toJson(writer, watchSubscriptionsParams.watchSubscriptionsAuth)
        writer.endObject()
    }

    override fun toString(): String {
        // 63 is the exact result length: 21 characters for the prefix, 41 for the type name and 1
        // for the closing parenthesis.
        val sb = StringBuilder(63)
        sb.append("GeneratedJsonAdapter(")
        sb.append("CoreNotifyParams.WatchSubscriptionsParams")
        sb.append(')')
        return sb.toString()
    }
}
