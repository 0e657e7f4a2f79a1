/*
 * Converts SignRpc.SessionPropose to and from a JSON object with the keys id, jsonrpc, method and
 * params, handing each value to an adapter taken from the Moshi instance. fromJson accepts the
 * keys in any order and records which of the first three arrived in a bit mask. It then calls the
 * primary constructor directly, or, if any of those keys were absent, a reflective constructor
 * that takes the mask so the class fills in those values itself. That constructor is looked up
 * once and cached in a shared field, while toJson always writes all four keys in a fixed order.
 */
package com.valtatix.sign.common.model.vo.clientsync.session

import com.valtatix.sign.common.model.vo.clientsync.session.params.SignParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SignRpc_SessionProposeJsonAdapter(moshi: Moshi) : JsonAdapter<SignRpc.SessionPropose>() {
    /**
     * The position in this list is what selectName returns: 0 for id, 1 for jsonrpc, 2 for method
     * and 3 for params.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "method", "params")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(java.lang.Long.TYPE, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(kotlin.String::class.java, emptySet(), "jsonrpc")
    private val sessionProposeParamsAdapter: JsonAdapter<SignParams.SessionProposeParams> =
        moshi.adapter<SignParams.SessionProposeParams>(SignParams.SessionProposeParams::class.java, emptySet(), "params")
    /**
     * Set on the first read that lacks id, jsonrpc or method; two threads may both look it up and
     * store the same constructor, and volatile makes the stored reference visible to other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<SignRpc.SessionPropose?>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(SignRpc.SessionPropose)"
    }

    override fun fromJson(reader: JsonReader): SignRpc.SessionPropose? {
        var id: Long = 0
        reader.beginObject()
        // Every bit starts set, and bits 0, 1 and 2 are cleared as id, jsonrpc and method are
        // read, so a bit still set marks an absent key.
        var mask = -1
        var jsonrpc: String? = null
        var method: String? = null
        var params: SignParams.SessionProposeParams? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and its value are
                    // skipped here, and unknown keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws instead of falling back to a default, and a
                    // repeated key simply overwrites the earlier value.
                    id = this.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    jsonrpc =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "jsonrpc", "jsonrpc",
                            reader
                        )
                    mask = mask and 2.inv()
                }

                2 -> {
                    method = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("method", "method", reader)
                    mask = mask and 4.inv()
                }

                // params clears no bit, so its absence is only caught after the loop, by
                // missingProperty.
                3 -> params =
                    this.sessionProposeParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "params", "params",
                        reader
                    )
            }
        }

        reader.endObject()
        // -8 is the mask with only the three low bits cleared (-1 & ~1 & ~2 & ~4 = -8), so all
        // three keys were read and the !! operators see non-null values.
        if (mask == -8) {
            return SignRpc.SessionPropose(id, jsonrpc!!, method!!, params ?: throw Util.missingProperty("params", "params", reader))
        } else {
            var localConstructor: Constructor<SignRpc.SessionPropose?>? = this.constructorRef
            if (localConstructor == null) {
                val constructor: Constructor<SignRpc.SessionPropose?> =
                    SignRpc.SessionPropose::class.java.getDeclaredConstructor(
                        java.lang.Long.TYPE,
                        kotlin.String::class.java,
                        kotlin.String::class.java,
                        SignParams.SessionProposeParams::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = constructor
                localConstructor = constructor
            }

            val params = params ?: throw Util.missingProperty("params", "params", reader)
            // If id was absent, the mask is -1 & ~2 & ~4 = -7, which leaves bit 0 set, so the
            // constructor uses its own value for id; the final null fills the marker parameter.
            return localConstructor!!.newInstance(id, jsonrpc, method, params, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SignRpc.SessionPropose?) {
        // Null values are refused; a caller that may write null wraps this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            this.longAdapter.toJson(writer, value_.id)
            writer.name("jsonrpc")
            this.stringAdapter.toJson(writer, value_.jsonrpc)
            writer.name("method")
            this.stringAdapter.toJson(writer, value_.method)
            writer.name("params")
            this.sessionProposeParamsAdapter.toJson(writer, value_.params)
            writer.endObject()
        }
    }
}
