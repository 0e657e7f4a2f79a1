/*
 * Converts CosmosSignDirect.PubKey to and from a JSON object with two string members, "type" and
 * "value". fromJson reads both through one shared String adapter and skips any other names. It
 * builds the key only after the object is closed. toJson always writes "type" before "value".
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CosmosSignDirect_PubKeyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CosmosSignDirect.PubKey>() {
  /**
   * selectName returns 0 for "type", 1 for "value" and -1 for any other name, so the indexes in
   * fromJson's when branches must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CosmosSignDirect.PubKey").append(')') }

  public override fun fromJson(reader: JsonReader): CosmosSignDirect.PubKey {
    var type_: String? = null
    var value__: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once here instead of being treated as an absent member.
        0 -> type_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A member that never appeared throws here, after the object is fully read. A repeated name
    // keeps its last value.
    return CosmosSignDirect.PubKey(
        type = type_ ?: throw Util.missingProperty("type", "type", reader),
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CosmosSignDirect.PubKey?) {
    // Null input is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
