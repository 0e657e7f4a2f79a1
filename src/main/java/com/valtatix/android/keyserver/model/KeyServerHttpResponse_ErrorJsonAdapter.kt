/*
 * Converts KeyServerHttpResponse.Error to and from a JSON object with two required string fields,
 * "message" and "name". One String adapter is taken from the given Moshi at construction and
 * reused for both fields when reading and when writing. fromJson gathers fields in any order into
 * local variables and builds the object only after the closing brace, so a missing or null field
 * ends in an exception rather than a partly filled value.
 */
package com.valtatix.android.keyserver.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KeyServerHttpResponse_ErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeyServerHttpResponse.Error>() {
  /**
   * Order matters here: selectName returns 0 for "message" and 1 for "name", and these indices
   * must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "message")

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("KeyServerHttpResponse.Error").append(')') }

  public override fun fromJson(reader: JsonReader): KeyServerHttpResponse.Error {
    var message: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so extra
          // fields from the server do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KeyServerHttpResponse.Error(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KeyServerHttpResponse.Error?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
