/*
 * Converts subscription requests between RelayDTO.Subscription.Request and JSON with the keys
 * "id", "jsonrpc", "method" and "params", using Moshi. fromJson collects each key into a local and
 * uses mask0 to track which of the three defaulted fields (id, jsonrpc, method) arrived. If all
 * three arrived it calls the constructor directly, otherwise it uses a reflectively found defaults
 * constructor. params has no default, so a missing params key always fails. toJson writes all four
 * keys in a fixed order through the same field adapters, with the one string adapter serving both
 * jsonrpc and method.
 */
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "MemberVisibilityCanBePrivate", "LongMethod", "UNCHECKED_CAST", "LocalVariableName", "UNUSED_ANONYMOUS_PARAMETER")
internal class RelayDTO_Subscription_RequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RelayDTO.Subscription.Request>() {
    /**
     * This order fixes the selectName indexes 0 to 3 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "method", "params")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "jsonrpc")

    private val paramsAdapter: JsonAdapter<RelayDTO.Subscription.Request.Params> =
        moshi.adapter(RelayDTO.Subscription.Request.Params::class.java, emptySet(), "params")

    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("RelayDTO.Subscription.Request").append(')')
    }

    /**
     * Filled on the first read that lacks a defaulted key, then reused by later reads through this
     * adapter instance.
     */
    @Volatile
    private var constructorRef: Constructor<RelayDTO.Subscription.Request>? = null

    public override fun fromJson(reader: JsonReader): RelayDTO.Subscription.Request {
        // Starts at 0L rather than null, so both the cast in the direct branch and the primitive
        // long slot in the reflective call get a value. When the key is missing, bit 0 stays set
        // and the constructor's default replaces this 0.
        var id: Long? = 0L
        var jsonrpc: String? = null
        var method: String? = null
        var params: RelayDTO.Subscription.Request.Params? = null
        // Bit 0 tracks id, bit 1 tracks jsonrpc and bit 2 tracks method; a cleared bit means that
        // key was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    jsonrpc = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    method = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("method", "method", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                // params has no mask bit; a missing key is reported only after the loop.
                3 -> params = paramsAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("params", "params", reader)
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning every defaulted key was seen.
        // For example, {"id":5,"params":{…}} gives mask0 = 0xfffffffe, so the reflective path runs
        // with jsonrpc and method passed as null and their defaults applied.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RelayDTO.Subscription.Request(
                id = id as Long,
                jsonrpc = jsonrpc as String,
                method = method as String,
                params = params ?: throw Util.missingProperty("params", "params", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<RelayDTO.Subscription.Request> =
                this.constructorRef ?:
                RelayDTO.Subscription.Request::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, RelayDTO.Subscription.Request.Params::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The argument order must match the parameter types in getDeclaredConstructor above:
            // the four fields, then the mask, then null for the marker slot.
            return localConstructor.newInstance(
                id,
                jsonrpc,
                method,
                params ?: throw Util.missingProperty("params", "params", reader),
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: RelayDTO.Subscription.Request?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are always written, including fields that hold their defaults.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value_.jsonrpc)
        writer.name("method")
        stringAdapter.toJson(writer, value_.method)
        writer.name("params")
        paramsAdapter.toJson(writer, value_.params)
        writer.endObject()
    }
}
