/*
 * Converts ResolveInvite to and from a JSON object with a single string field, inviteKey. fromJson
 * walks the object's keys, matches them against a prebuilt options table, and skips every other
 * key along with its value. The result is built only after the closing brace, and a missing or
 * null inviteKey throws. toJson writes the one key back and throws when given a null value.
 */
package com.valtatix.android.keyserver.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class KeyServerResponse_ResolveInviteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeyServerResponse.ResolveInvite>() {
  private val options: JsonReader.Options = JsonReader.Options.of("inviteKey")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "inviteKey")

  override fun fromJson(reader: JsonReader): KeyServerResponse.ResolveInvite {
    var inviteKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here, while an absent key fails at the missingProperty check
        // after the loop.
        0 -> inviteKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inviteKey",
            "inviteKey", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KeyServerResponse.ResolveInvite(
        inviteKey = inviteKey ?: throw Util.missingProperty("inviteKey", "inviteKey", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: KeyServerResponse.ResolveInvite?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inviteKey")
    stringAdapter.toJson(writer, value_.inviteKey)
    writer.endObject()
  }

  /**
   * The capacity 53 equals the appended text: 21 for the prefix, 31 for the type name, and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("KeyServerResponse.ResolveInvite").append(')') }
}
