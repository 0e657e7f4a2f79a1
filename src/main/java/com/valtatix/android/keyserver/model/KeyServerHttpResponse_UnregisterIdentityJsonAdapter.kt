/*
 * Converts KeyServerHttpResponse.UnregisterIdentity to and from a JSON object with a required
 * "status" string, an optional nested "error" and an optional "value" string. Reading loops over
 * the keys in any order, matches them by index against a prebuilt Options table, and drops unknown
 * keys together with their values. Only status is enforced, once after the object is consumed.
 * Writing emits the three names in a fixed order through the same three adapters.
 */
package com.valtatix.android.keyserver.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KeyServerHttpResponse_UnregisterIdentityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeyServerHttpResponse.UnregisterIdentity>() {
  /**
   * The indices 0, 1 and 2 returned by selectName follow this list, so reordering it would route
   * values into the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "error", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val nullableErrorAdapter: JsonAdapter<KeyServerHttpResponse.Error?> =
      moshi.adapter(KeyServerHttpResponse.Error::class.java, emptySet(), "error")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("KeyServerHttpResponse.UnregisterIdentity").append(')')
      } 

  public override fun fromJson(reader: JsonReader): KeyServerHttpResponse.UnregisterIdentity {
    var status: String? = null
    var error: KeyServerHttpResponse.Error? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> error = nullableErrorAdapter.fromJson(reader)
        // A string or null is accepted here; for example, {"status":"ok","value":null} gives
        // value=null with no error.
        2 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must run before construction so that the reader has left the object, whether or
    // not the status check then throws.
    reader.endObject()
    return KeyServerHttpResponse.UnregisterIdentity(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        error = error,
        value = value
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KeyServerHttpResponse.UnregisterIdentity?)
      {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
