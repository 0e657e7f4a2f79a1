/*
 * Converts subscribe requests between JSON objects and RelayDTO.Subscribe.Request. fromJson
 * collects the four fields in any key order and clears one bit of a mask for each of id, jsonrpc
 * and method it finds. A fully cleared mask selects the ordinary constructor. Any other mask goes
 * to the cached default-argument constructor, which fills in the missing fields. params has no
 * mask bit, so it is always required.
 */
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RelayDTO_Subscribe_RequestJsonAdapter(moshi: Moshi) : JsonAdapter<RelayDTO.Subscribe.Request>() {
    /**
     * Index order here fixes the when branch numbers in fromJson: 0 id, 1 jsonrpc, 2 method, 3
     * params.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "method", "params")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "jsonrpc"
    )

    private val paramsAdapter: JsonAdapter<RelayDTO.Subscribe.Request.Params> = moshi.adapter(
        RelayDTO.Subscribe.Request.Params::class.java,
        emptySet(),
        "params"
    )

    @Volatile
    private var constructorRef: Constructor<RelayDTO.Subscribe.Request>? = null

    /**
     * 48 is the exact length: 21 for "GeneratedJsonAdapter(", 26 for the type name, 1 for ')'.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(")
        append("RelayDTO.Subscribe.Request")
        append(')')
    }

    override fun fromJson(reader: JsonReader): RelayDTO.Subscribe.Request {
        var jsonrpc: String? = null
        var method: String? = null
        reader.beginObject()
        // The placeholder 0L is always passed to the constructor; bit 0 of the mask decides
        // whether it is used or replaced by the default.
        var id = 0L
        // Bits 0, 1 and 2 stand for id, jsonrpc and method; a set bit means the field was absent
        // and its default applies.
        var mask = -1
        var params: RelayDTO.Subscribe.Request.Params? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    method = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method", "method", reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    // params clears no bit because it has no default; its absence is reported
                    // after the loop.
                    params = paramsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params", reader)

                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8. For example, if only id and params arrive, the
        // mask is -2, and the else branch defaults jsonrpc and method.
        if (mask == -8) {
            return RelayDTO.Subscribe.Request(
                id = id,
                jsonrpc = jsonrpc as String,
                method = method as String,
                params = params ?: throw Util.missingProperty("params", "params", reader),
            )
        } else {
            val localConstructor: Constructor<RelayDTO.Subscribe.Request>? = this.constructorRef
            // Missing strings are passed as null here; the set mask bits make the constructor
            // substitute their defaults.
            return (localConstructor ?: RelayDTO.Subscribe.Request::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                RelayDTO.Subscribe.Request.Params::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }).newInstance(
                *arrayOf(
                    id,
                    jsonrpc,
                    method,
                    params ?: throw Util.missingProperty("params", "params", reader),
                    mask,
                    null,
                ),
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RelayDTO.Subscribe.Request?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including values that came from defaults, in the same order as
        // the options.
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
