/*
 * Converts JSON objects with the keys id, jsonrpc and result to and from
 * RelayDTO.Subscription.Result.Acknowledgement. fromJson reads the fields in any order through the
 * three value adapters and records in a bit mask whether jsonrpc appeared. It then calls either
 * the plain constructor or a defaults constructor found by reflection and cached in
 * constructorRef. toJson writes all three fields back in a fixed order.
 */
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RelayDTO_Subscription_Result_AcknowledgementJsonAdapter(moshi: Moshi) :
    JsonAdapter<RelayDTO.Subscription.Result.Acknowledgement>() {
    /**
     * selectName returns 0 for id, 1 for jsonrpc and 2 for result, so this order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "result")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "jsonrpc")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "result")

    /**
     * Filled on the first object that lacks jsonrpc; being volatile, the cached lookup is seen by
     * other threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RelayDTO.Subscription.Result.Acknowledgement>? = null

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("RelayDTO.Subscription.Result.Acknowledgement")
            .append(')')
    }

    public override fun fromJson(reader: JsonReader): RelayDTO.Subscription.Result.Acknowledgement {
        var id: Long? = null
        var jsonrpc: String? = null
        var result: Boolean? = null
        // Starts with every bit set; bit 1 stands for the jsonrpc constructor parameter and is
        // cleared once that value is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here, while an absent key is only caught after
                    // the loop by missingProperty.
                    id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    jsonrpc = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc",
                        "jsonrpc", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    result = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                        "result", reader)
                }
            }
        }
        reader.endObject()
        // After jsonrpc is read, -1 and 0xfffffffd gives 0xfffffffd, so the plain constructor is
        // used and the cast of jsonrpc cannot fail.
        return if (mask0 == 0xfffffffd.toInt()) {
            RelayDTO.Subscription.Result.Acknowledgement(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                jsonrpc = jsonrpc as String,
                result = result ?: throw Util.missingProperty("result", "result", reader)
            )
        } else {
            // Without jsonrpc, Kotlin's synthetic defaults constructor is needed; the extra Int
            // takes the mask and the last parameter is the default-constructor marker.
            val localConstructor: Constructor<RelayDTO.Subscription.Result.Acknowledgement> =
                this.constructorRef ?:
                    RelayDTO.Subscription.Result.Acknowledgement::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Because bit 1 is still set, the constructor ignores the null jsonrpc and uses its
            // default; the trailing null fills the marker slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                jsonrpc,
                result ?: throw Util.missingProperty("result", "result", reader),
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, `value`: RelayDTO.Subscription.Result.Acknowledgement?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, `value`.id)
        writer.name("jsonrpc")
        this.stringAdapter.toJson(writer, `value`.jsonrpc)
        writer.name("result")
        this.booleanAdapter.toJson(writer, `value`.result)
        writer.endObject()
    }
}
