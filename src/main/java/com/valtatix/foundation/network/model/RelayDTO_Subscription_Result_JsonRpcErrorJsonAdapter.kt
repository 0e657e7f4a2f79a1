/*
 * Converts JSON objects with the keys jsonrpc, error and id to and from
 * RelayDTO.Subscription.Result.JsonRpcError, delegating the nested error object to Moshi's adapter
 * for RelayDTO.Error. fromJson collects the fields in any order and marks in a bit mask whether
 * jsonrpc was present. That mask decides between the plain constructor and a cached reflective
 * defaults constructor. toJson always emits all three keys.
 */
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RelayDTO_Subscription_Result_JsonRpcErrorJsonAdapter(moshi: Moshi) :
    JsonAdapter<RelayDTO.Subscription.Result.JsonRpcError>() {
    /**
     * Positions here give selectName results 0 for jsonrpc, 1 for error and 2 for id, which the
     * when branches rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "error", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "jsonrpc")

    private val errorAdapter: JsonAdapter<RelayDTO.Error> = moshi.adapter(RelayDTO.Error::class.java,
        emptySet(), "error")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * Looked up only when a JSON object omits jsonrpc, then reused; volatile publishes it across
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<RelayDTO.Subscription.Result.JsonRpcError>? = null

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("RelayDTO.Subscription.Result.JsonRpcError").append(')')
    }

    public override fun fromJson(reader: JsonReader): RelayDTO.Subscription.Result.JsonRpcError {
        var jsonrpc: String? = null
        var error: RelayDTO.Error? = null
        var id: Long? = null
        // Bit 0 tracks the jsonrpc parameter here, since jsonrpc is the first constructor
        // argument.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped with their whole value, nested objects included, so
                    // extra fields never fail parsing.
                    reader.skipValue()
                }
                0 -> {
                    jsonrpc = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc",
                        "jsonrpc", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A null error value throws at once, but a missing error key only throws when
                    // the object is built.
                    error = this.errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error",
                        "error", reader)
                }
                2 -> {
                    id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
            }
        }
        reader.endObject()
        // With jsonrpc present, -1 and 0xfffffffe yields 0xfffffffe, so this branch runs;
        // otherwise mask0 stays -1.
        return if (mask0 == 0xfffffffe.toInt()) {
            RelayDTO.Subscription.Result.JsonRpcError(
                jsonrpc = jsonrpc as String,
                error = error ?: throw Util.missingProperty("error", "error", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader)
            )
        } else {
            // The lookup uses the Kotlin defaults constructor signature: the three fields, an Int
            // mask, then the marker type.
            val localConstructor: Constructor<RelayDTO.Subscription.Result.JsonRpcError> =
                this.constructorRef ?:
                    RelayDTO.Subscription.Result.JsonRpcError::class.java.getDeclaredConstructor(String::class.java,
                    RelayDTO.Error::class.java, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Bit 0 still set tells the constructor to replace the null jsonrpc with its default
            // value.
            localConstructor.newInstance(
                jsonrpc,
                error ?: throw Util.missingProperty("error", "error", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, `value`: RelayDTO.Subscription.Result.JsonRpcError?) {
        // Null values are rejected here; callers needing null output must wrap this adapter with
        // nullSafe().
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("jsonrpc")
        this.stringAdapter.toJson(writer, `value`.jsonrpc)
        writer.name("error")
        this.errorAdapter.toJson(writer, `value`.error)
        writer.name("id")
        this.longAdapter.toJson(writer, `value`.id)
        writer.endObject()
    }
}
