/*
 * Maps SignRpc.SessionSettle to and from a JSON object holding id, jsonrpc, method and params,
 * with each value encoded by its own Moshi adapter. Parsing tracks in a bit mask whether id,
 * jsonrpc and method were seen. When all three were seen, the object is built with its primary
 * constructor; otherwise a cached, reflectively found constructor gets the mask and fills in the
 * missing values. Serializing always writes all four keys, in the same order as the options list.
 */
package com.valtatix.sign.common.model.vo.clientsync.session

import com.valtatix.sign.common.model.vo.clientsync.session.params.SignParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SignRpc_SessionSettleJsonAdapter(moshi: Moshi) : JsonAdapter<SignRpc.SessionSettle>() {
    /**
     * selectName matches the incoming key against these names and returns 0 to 3 in this order, or
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "method", "params")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(java.lang.Long.TYPE, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(kotlin.String::class.java, emptySet(), "jsonrpc")
    private val sessionSettleParamsAdapter: JsonAdapter<SignParams.SessionSettleParams> =
        moshi.adapter<SignParams.SessionSettleParams>(SignParams.SessionSettleParams::class.java, emptySet(), "params")
    /**
     * Looked up at most once per thread race and then reused, so repeated reads that lack id,
     * jsonrpc or method avoid a new reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SignRpc.SessionSettle?>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(SignRpc.SessionSettle)"
    }

    override fun fromJson(reader: JsonReader): SignRpc.SessionSettle? {
        var id: Long = 0
        reader.beginObject()
        // The mask starts with all bits set; bits 0, 1 and 2 are cleared when id, jsonrpc and
        // method are read, and any bit left set means that key was missing.
        var mask = -1
        var jsonrpc: String? = null
        var method: String? = null
        var params: SignParams.SessionSettleParams? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Because selectName leaves an unknown name in the reader, skipName and
                    // skipValue together discard that entry.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null is rejected with unexpectedNull; for a repeated key, the
                    // last value is kept.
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

                // Reading params leaves the mask alone, so whether params is present is checked
                // separately below.
                3 -> params =
                    this.sessionSettleParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "params", "params",
                        reader
                    )
            }
        }

        reader.endObject()
        // Equality with -8 means bits 0 to 2 are all cleared, so every mask-tracked key was read.
        if (mask == -8) {
            return SignRpc.SessionSettle(id, jsonrpc!!, method!!, params ?: throw Util.missingProperty("params", "params", reader))
        } else {
            var localConstructor: Constructor<SignRpc.SessionSettle?>? = this.constructorRef
            if (localConstructor == null) {
                // getDeclaredConstructor finds the constructor whose trailing int and marker
                // parameters let the mask select which values the class supplies.
                val constructor: Constructor<SignRpc.SessionSettle?> =
                    SignRpc.SessionSettle::class.java.getDeclaredConstructor(
                        java.lang.Long.TYPE,
                        kotlin.String::class.java,
                        kotlin.String::class.java,
                        SignParams.SessionSettleParams::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = constructor
                localConstructor = constructor
            }

            // An empty object {} keeps the mask at -1, takes this branch and then fails here,
            // because params is missing.
            val params = params ?: throw Util.missingProperty("params", "params", reader)
            // For an object lacking method, the mask is -1 & ~1 & ~2 = -4. Bit 2 stays set, so the
            // constructor provides method itself, and null fills the marker parameter.
            return localConstructor!!.newInstance(
                id,
                jsonrpc,
                method,
                params,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SignRpc.SessionSettle?) {
        // Null is rejected rather than written; callers use nullSafe() to allow it.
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
            this.sessionSettleParamsAdapter.toJson(writer, value_.params)
            writer.endObject()
        }
    }
}
