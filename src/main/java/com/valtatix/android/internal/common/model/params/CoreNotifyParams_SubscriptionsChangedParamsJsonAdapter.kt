/*
 * Converts between CoreNotifyParams.SubscriptionsChangedParams and a JSON object holding one
 * string field, subscriptionsChangedAuth, through Moshi. The constructor builds the name table and
 * takes a String adapter from the given Moshi. fromJson and toJson both use that adapter for the
 * field's value. Reading rejects a missing or null field, and writing rejects a null params
 * object.
 */
package com.valtatix.android.internal.common.model.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CoreNotifyParams_SubscriptionsChangedParamsJsonAdapter : JsonAdapter<CoreNotifyParams.SubscriptionsChangedParams> {
    @JvmField
    val options: JsonReader.Options

    @JvmField
    val stringAdapter: JsonAdapter<String>

    constructor(moshi: Moshi) : super() {
        // Holds the only name fromJson looks for, so selectName returns 0 for that key and -1 for
        // any other key.
        this.options = JsonReader.Options.of("subscriptionsChangedAuth")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "subscriptionsChangedAuth")
    }

    override fun fromJson(reader: JsonReader): CoreNotifyParams.SubscriptionsChangedParams {
        var subscriptionsChangedAuth: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Other keys are skipped along with their values, so extra fields never fail the read;
            // if the key appears twice, the last value wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    subscriptionsChangedAuth = this.stringAdapter.fromJson(reader)
                    // A JSON null fails here, with a different error from the missing-key check
                    // after the loop, so the two cases can be told apart.
                    if (subscriptionsChangedAuth == null) {
                        throw Util.unexpectedNull("subscriptionsChangedAuth", "subscriptionsChangedAuth", reader)
                    }
                }
                else -> {}
            }
        }
        reader.endObject()
        if (subscriptionsChangedAuth == null) {
            throw Util.missingProperty("subscriptionsChangedAuth", "subscriptionsChangedAuth", reader)
        }
        return CoreNotifyParams.SubscriptionsChangedParams(subscriptionsChangedAuth)
    }

    override fun toJson(writer: JsonWriter, subscriptionsChangedParams: CoreNotifyParams.SubscriptionsChangedParams?) {
        if (subscriptionsChangedParams == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptionsChangedAuth")
        this.stringAdapter.toJson(writer, subscriptionsChangedParams.subscriptionsChangedAuth)
        writer.endObject()
    }

    override fun toString(): String {
        // 65 is the exact length of the result: 21 characters for the prefix, 43 for the type name
        // and 1 for the closing parenthesis.
        val sb = StringBuilder(65)
        sb.append("GeneratedJsonAdapter(")
        sb.append("CoreNotifyParams.SubscriptionsChangedParams")
        sb.append(')')
        return sb.toString()
    }
}
