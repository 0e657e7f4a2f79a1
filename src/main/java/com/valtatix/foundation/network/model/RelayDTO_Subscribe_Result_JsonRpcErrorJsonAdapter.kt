/*
 * Converts the JSON-RPC error reply of a subscribe call between
 * RelayDTO.Subscribe.Result.JsonRpcError and JSON objects with the keys "jsonrpc", "error" and
 * "id", using Moshi. The field adapters built in the constructor serve both directions. fromJson
 * reads keys in any order and skips unknown ones, then chooses a constructor based on a bitmask of
 * which defaulted fields it saw. toJson writes all three keys in a fixed order. Once the
 * reflective constructor has been found, it is stored in a field and reused by later reads.
 */
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "MemberVisibilityCanBePrivate", "LongMethod", "UNCHECKED_CAST", "LocalVariableName", "UNUSED_ANONYMOUS_PARAMETER")
internal class RelayDTO_Subscribe_Result_JsonRpcErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RelayDTO.Subscribe.Result.JsonRpcError>() {
    /**
     * selectName returns 0, 1 or 2 in this key order, so the branches in fromJson must change
     * whenever this order changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "error", "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "jsonrpc")

    private val errorAdapter: JsonAdapter<RelayDTO.Error> =
        moshi.adapter(RelayDTO.Error::class.java, emptySet(), "error")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    public override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("RelayDTO.Subscribe.Result.JsonRpcError")
        append(')')
    }

    @Volatile
    private var constructorRef: Constructor<RelayDTO.Subscribe.Result.JsonRpcError>? = null

    public override fun fromJson(reader: JsonReader): RelayDTO.Subscribe.Result.JsonRpcError {
        var jsonrpc: String? = null
        var error: RelayDTO.Error? = null
        var id: Long? = null
        // Every bit starts set, and a cleared bit marks a defaulted parameter that the JSON
        // supplied; here only bit 0 (jsonrpc) is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default
                    // value.
                    jsonrpc = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> error = errorAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("error", "error", reader)
                // error and id have no defaults, so they get no mask bit, and a missing key is
                // caught after the loop instead.
                2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()
        // This is true only when jsonrpc was read. For example, {"error":{…},"id":7} leaves mask0
        // at -1, so the reflective branch passes jsonrpc as null with bit 0 set and the
        // constructor applies its own default.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RelayDTO.Subscribe.Result.JsonRpcError(
                jsonrpc = jsonrpc as String,
                error = error ?: throw Util.missingProperty("error", "error", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<RelayDTO.Subscribe.Result.JsonRpcError> =
                this.constructorRef ?:
                RelayDTO.Subscribe.Result.JsonRpcError::class.java.getDeclaredConstructor(String::class.java,
                        RelayDTO.Error::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The trailing mask0 and null fill the int mask and marker parameters declared in the
            // lookup above, in that order.
            return localConstructor.newInstance(
                jsonrpc,
                error ?: throw Util.missingProperty("error", "error", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: RelayDTO.Subscribe.Result.JsonRpcError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // jsonrpc is always written, even when it holds its default value.
        writer.beginObject()
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value_.jsonrpc)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
