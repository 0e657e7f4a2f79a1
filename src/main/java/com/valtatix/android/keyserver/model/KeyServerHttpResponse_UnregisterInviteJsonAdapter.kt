/*
 * Converts UnregisterInvite values to and from JSON objects with the keys "status", "error" and
 * "value", passing each field to a Moshi adapter created once in the constructor. Reading matches
 * keys against a prebuilt options table and ignores keys it does not know. Status must be present
 * and non-null, while error and value may be null or absent. Writing always emits all three keys
 * in a fixed order and throws on a null top-level value.
 */
package com.valtatix.android.keyserver.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class KeyServerHttpResponse_UnregisterInviteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeyServerHttpResponse.UnregisterInvite>() {
  /**
   * The order of these keys sets the index that selectName returns in fromJson: 0 for status, 1
   * for error, 2 for value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "error", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

  private val nullableErrorAdapter: JsonAdapter<KeyServerHttpResponse.Error?> =
      moshi.adapter(KeyServerHttpResponse.Error::class.java, emptySet(), "error")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): KeyServerHttpResponse.UnregisterInvite {
    var status: String? = null
    var error: KeyServerHttpResponse.Error? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for status fails here, while an absent status only fails after the
        // loop.
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> error = nullableErrorAdapter.fromJson(reader)
        2 -> value_ = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Index -1 means an unrecognized key, so both its name and its value are skipped to keep
          // the reader at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Error and value stay null when their keys are absent.
    return KeyServerHttpResponse.UnregisterInvite(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        error = error,
        value = value_
    )
  }

  override fun toJson(writer: JsonWriter, value_: KeyServerHttpResponse.UnregisterInvite?) {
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

  /**
   * The capacity 60 is the exact length of the text: 21 for the prefix, 38 for the type name, and
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("KeyServerHttpResponse.UnregisterInvite").append(')') }
}
