/*
 * Converts KeyServerHttpResponse.ResolveInvite to and from a JSON object whose "status" string and
 * "value" object are both required, while "error" is optional. The value is parsed by the adapter
 * Moshi resolves for KeyServerResponse.ResolveInvite, so the shape of its contents is set there.
 * fromJson tolerates any key order and ignores unknown keys, then checks both required fields
 * after the object ends.
 */
package com.valtatix.android.keyserver.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KeyServerHttpResponse_ResolveInviteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeyServerHttpResponse.ResolveInvite>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "error", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val nullableErrorAdapter: JsonAdapter<KeyServerHttpResponse.Error?> =
      moshi.adapter(KeyServerHttpResponse.Error::class.java, emptySet(), "error")

  /**
   * Unlike the String adapters for value in the other response types, this adapter is
   * non-nullable, which matches the null check applied when "value" is read.
   */
  private val resolveInviteAdapter: JsonAdapter<KeyServerResponse.ResolveInvite> =
      moshi.adapter(KeyServerResponse.ResolveInvite::class.java, emptySet(), "value")

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("KeyServerHttpResponse.ResolveInvite").append(')') }

  public override fun fromJson(reader: JsonReader): KeyServerHttpResponse.ResolveInvite {
    var status: String? = null
    var error: KeyServerHttpResponse.Error? = null
    var value: KeyServerResponse.ResolveInvite? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> error = nullableErrorAdapter.fromJson(reader)
        // A JSON null for value throws here, and an absent key throws when the object is built.
        // Either way the property is reported as "value__", while the JSON name stays "value".
        2 -> value = resolveInviteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Optional fields do not relax the required ones: for example, {"status":"ok","error":null}
    // still fails with missingProperty for value.
    return KeyServerHttpResponse.ResolveInvite(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        error = error,
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KeyServerHttpResponse.ResolveInvite?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.name("value")
    resolveInviteAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
