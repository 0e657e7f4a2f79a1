/*
 * Converts an unsubscribe acknowledgement between a JSON object with keys "id", "jsonrpc" and
 * "result" and an Acknowledgement value. Reading fills local variables as keys arrive and records
 * in a bit mask whether "jsonrpc" was seen. It then builds the object through the normal
 * constructor, or, when "jsonrpc" was missing, through a reflected constructor that lets Kotlin
 * supply that parameter's default. "id" and "result" are required, while "jsonrpc" may be left out
 * but may not be null. Writing emits all three keys.
 */
package com.valtatix.foundation.network.model

import com.valtatix.foundation.network.model.RelayDTO.Unsubscribe.Result.Acknowledgement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class RelayDTO_Unsubscribe_Result_AcknowledgementJsonAdapter(moshi: Moshi) :
    JsonAdapter<Acknowledgement>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "result")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jsonrpc")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "result")

  @Volatile
  private var constructorRef: Constructor<Acknowledgement>? = null

  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("RelayDTO.Unsubscribe.Result.Acknowledgement").append(')')
  }

  public override fun fromJson(reader: JsonReader): Acknowledgement {
    var id: Long? = null
    var jsonrpc: String? = null
    var result: Boolean? = null
    // Each set bit means the matching constructor parameter should take its default, and all bits
    // start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc",
              "jsonrpc", reader)
          // jsonrpc is constructor parameter index 1, so clearing bit 1 marks it as supplied: -1
          // becomes 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when "jsonrpc" was read, so every value is known and the plain constructor
    // is enough.
    if (mask0 == 0xfffffffd.toInt()) {
      return Acknowledgement(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          jsonrpc = jsonrpc as String,
          result = result ?: throw Util.missingProperty("result", "result", reader)
      )
    } else {
      val localConstructor: Constructor<Acknowledgement>? = this.constructorRef
          ?: Acknowledgement::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Here bit 1 of mask0 is still set, so the constructor uses jsonrpc's default, and the
      // trailing null fills the marker parameter.
      return localConstructor!!.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          jsonrpc,
          result ?: throw Util.missingProperty("result", "result", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Acknowledgement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("jsonrpc")
    stringAdapter.toJson(writer, value_.jsonrpc)
    writer.name("result")
    booleanAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
