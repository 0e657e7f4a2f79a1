/*
 * Reads and writes SignRpc.SessionRequest as a JSON object with the keys id, jsonrpc, method and
 * params, passing each value through an adapter obtained from Moshi. While reading, a bit mask
 * records whether id, jsonrpc and method appeared. If all three appeared, the primary constructor
 * is called directly; otherwise a reflectively found constructor receives the mask and supplies
 * the absent values. That constructor is cached in a volatile field after the first lookup, and
 * writing emits the four keys in a fixed order.
 */
package com.valtatix.sign.common.model.vo.clientsync.session

import com.valtatix.sign.common.model.vo.clientsync.session.params.SignParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SignRpc_SessionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignRpc.SessionRequest>() {
    /**
     * selectName returns the index of the matched name in this list, which the when branches below
     * use; it returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "method", "params")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(java.lang.Long.TYPE, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(kotlin.String::class.java, emptySet(), "jsonrpc")
    private val sessionRequestParamsAdapter: JsonAdapter<SignParams.SessionRequestParams> =
        moshi.adapter<SignParams.SessionRequestParams>(SignParams.SessionRequestParams::class.java, emptySet(), "params")
    /**
     * Null until the first read that needs the mask-taking constructor. A concurrent first use can
     * run the lookup twice, and both runs store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SignRpc.SessionRequest?>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(SignRpc.SessionRequest)"
    }

    override fun fromJson(reader: JsonReader): SignRpc.SessionRequest? {
        var id: Long = 0
        reader.beginObject()
        // -1 has all bits set; clearing bit 0, 1 or 2 records that id, jsonrpc or method was
        // present.
        var mask = -1
        var jsonrpc: String? = null
        var method: String? = null
        var params: SignParams.SessionRequestParams? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unmatched name is left unread by selectName, so both the name and its
                    // value must be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null value throws unexpectedNull, and if a key repeats, the later
                    // value wins.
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

                // No mask bit is tied to params, which must always be present.
                3 -> params =
                    this.sessionRequestParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "params",
                        "params",
                        reader
                    )
            }
        }

        reader.endObject()
        // The comparison with -8 holds only when bits 0 to 2 are all cleared, so jsonrpc and
        // method were assigned and the !! operators hold.
        if (mask == -8) {
            // Absent params throws missingProperty here, because it has no fallback value.
            return SignRpc.SessionRequest(id, jsonrpc!!, method!!,params ?: throw Util.missingProperty("params", "params", reader))
        } else {
            var localConstructor: Constructor<SignRpc.SessionRequest?>? = this.constructorRef
            if (localConstructor == null) {
                val constructor: Constructor<SignRpc.SessionRequest?> =
                    SignRpc.SessionRequest::class.java.getDeclaredConstructor(
                        java.lang.Long.TYPE,
                        kotlin.String::class.java,
                        kotlin.String::class.java,
                        SignParams.SessionRequestParams::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = constructor
                localConstructor = constructor
            }

            // Absent params still throws, though only after the constructor has been looked up and
            // cached.
            val params = params ?: throw Util.missingProperty("params", "params", reader)
            // For an object lacking jsonrpc, the mask is -1 & ~1 & ~4 = -6. Bit 1 stays set, so
            // the constructor fills jsonrpc itself, and the final null goes to the marker
            // parameter.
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

    override fun toJson(writer: JsonWriter, value_: SignRpc.SessionRequest?) {
        // This adapter refuses to write null; wrapping it with nullSafe() writes a JSON null
        // instead.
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
            this.sessionRequestParamsAdapter.toJson(writer, value_.params)
            writer.endObject()
        }
    }
}
