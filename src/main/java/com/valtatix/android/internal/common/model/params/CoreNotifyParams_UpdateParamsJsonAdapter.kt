/*
 * Reads and writes CoreNotifyParams.UpdateParams as a JSON object whose single string field is
 * updateAuth, using Moshi. fromJson walks the object's keys and keeps the updateAuth value. It
 * builds the params only after the object is closed and the value is known to be present. toJson
 * writes the same one-key object back.
 */
package com.valtatix.android.internal.common.model.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CoreNotifyParams_UpdateParamsJsonAdapter : JsonAdapter<CoreNotifyParams.UpdateParams> {
    @JvmField
    val options: JsonReader.Options

    @JvmField
    val stringAdapter: JsonAdapter<String>

    constructor(moshi: Moshi) : super() {
        this.options = JsonReader.Options.of("updateAuth")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "updateAuth")
    }

    override fun fromJson(reader: JsonReader): CoreNotifyParams.UpdateParams {
        var updateAuth: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Options holds a single name, so the else branch is never taken; -1 marks an unknown
            // key, which is dropped together with its value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    updateAuth = this.stringAdapter.fromJson(reader)
                    if (updateAuth == null) {
                        throw Util.unexpectedNull("updateAuth", "updateAuth", reader)
                    }
                }
                else -> {}
            }
        }
        reader.endObject()
        // Reached when the object closed without any updateAuth key; the null check inside the
        // loop already covers an explicit JSON null.
        if (updateAuth == null) {
            throw Util.missingProperty("updateAuth", "updateAuth", reader)
        }
        return CoreNotifyParams.UpdateParams(updateAuth)
    }

    override fun toJson(writer: JsonWriter, updateParams: CoreNotifyParams.UpdateParams?) {
        // Null is refused rather than written as JSON null; wrapping this adapter with nullSafe()
        // handles null before this method is reached.
        if (updateParams == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updateAuth")
        this.stringAdapter.toJson(writer, updateParams.updateAuth)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 matches the final text: 21 characters of prefix, 29 of type name and one closing
        // parenthesis.
        val sb = StringBuilder(51)
        sb.append("GeneratedJsonAdapter(")
        sb.append("CoreNotifyParams.UpdateParams")
        sb.append(')')
        return sb.toString()
    }
}
