/*
 * Converts DeleteParams to and from a JSON object that holds one string field, deleteAuth, using a
 * String adapter obtained from the supplied Moshi instance. Reading tolerates extra keys but
 * requires deleteAuth, and writing emits exactly that one key.
 */
package com.valtatix.android.internal.common.model.params

import com.valtatix.android.internal.common.model.params.CoreNotifyParams.DeleteParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoreNotifyParams_DeleteParamsJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteParams>() {

    /**
     * The when branch in fromJson relies on selectName returning index 0 in this option list for
     * the deleteAuth key.
     */
    val options: JsonReader.Options = JsonReader.Options.of("deleteAuth")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deleteAuth")

    override fun fromJson(reader: JsonReader): DeleteParams {
        var deleteAuth: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1, and skipping both the name and the value keeps the
                    // reader aligned, so {"deleteAuth":"x","extra":1} still yields deleteAuth x.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> deleteAuth = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deleteAuth", "deleteAuth", reader)
            }
        }
        reader.endObject()
        return DeleteParams(
            deleteAuth = deleteAuth
                ?: throw Util.missingProperty("deleteAuth", "deleteAuth", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeleteParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deleteAuth")
        stringAdapter.toJson(writer, value_.deleteAuth)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CoreNotifyParams.DeleteParams)"
}
