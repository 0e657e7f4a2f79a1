/*
 * Converts publish-call JSON-RPC error results between JSON objects and
 * RelayDTO.Publish.Result.JsonRpcError, delegating each field to a child adapter taken from Moshi.
 * fromJson reads keys in any order and records whether "jsonrpc" appeared. It then calls either
 * the ordinary constructor or the Kotlin default-argument constructor, which it looks up once and
 * caches in constructorRef. toJson writes the three fields in a fixed order.
 */
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RelayDTO_Publish_Result_JsonRpcErrorJsonAdapter(moshi: Moshi) :
    JsonAdapter<RelayDTO.Publish.Result.JsonRpcError>() {
    /**
     * selectName returns indexes in this order (0 "jsonrpc", 1 "error", 2 "id"), and the when
     * branches in fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "error", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "jsonrpc"
    )

    private val errorAdapter: JsonAdapter<RelayDTO.Error> = moshi.adapter(
        RelayDTO.Error::class.java,
        emptySet(),
        "error"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "id"
    )

    /**
     * Volatile, so a constructor stored by one thread is visible to others; two first calls at
     * once may each look it up, and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<RelayDTO.Publish.Result.JsonRpcError>? = null

    /**
     * Capacity 58 is the exact length: 21 characters for "GeneratedJsonAdapter(", 36 for the type
     * name and 1 for ')'.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(")
        append("RelayDTO.Publish.Result.JsonRpcError")
        append(')')
    }

    override fun fromJson(reader: JsonReader): RelayDTO.Publish.Result.JsonRpcError {
        var jsonrpc: String? = null
        var error: RelayDTO.Error? = null
        reader.beginObject()
        var id: Long? = null
        // Bit 0 still set (-1) tells the default-argument constructor to use jsonrpc's declared
        // default; reading the key clears it to -2.
        var jsonrpcSet = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default; a
                    // repeated key overwrites the earlier value.
                    jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "jsonrpc",
                        "jsonrpc",
                        reader
                    )

                    jsonrpcSet = -2
                }

                1 -> {
                    error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "error",
                        "error",
                        reader
                    )

                }

                2 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )

                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With jsonrpc supplied, no defaults are needed; error and id have no defaults and must be
        // present on either path.
        if (jsonrpcSet == -2) {
            return RelayDTO.Publish.Result.JsonRpcError(
                jsonrpc as String,
                error ?: throw Util.missingProperty("error", "error", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
            )
        } else {
            val localConstructor: Constructor<RelayDTO.Publish.Result.JsonRpcError>? =
                this.constructorRef
            // The extra int mask and marker parameters follow the three fields; jsonrpc is passed
            // as null and replaced by its default because bit 0 is set.
            return (localConstructor ?: RelayDTO.Publish.Result.JsonRpcError::class.java.getDeclaredConstructor(
                String::class.java,
                RelayDTO.Error::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }).newInstance(
                *arrayOf(
                    jsonrpc,
                    error ?: throw Util.missingProperty("error", "error", reader),
                    id ?: throw Util.missingProperty("id", "id", reader),
                    jsonrpcSet,
                    null,
                ),
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RelayDTO.Publish.Result.JsonRpcError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
