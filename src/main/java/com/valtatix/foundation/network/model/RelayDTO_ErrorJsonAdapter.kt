/*
 * Converts RelayDTO.Error to and from a JSON object with a numeric code and a string message, each
 * handled by an adapter taken from the Moshi instance. Neither field has a default, so no bit mask
 * or reflective constructor is needed and the plain constructor is called whenever both keys were
 * read.
 */
package com.valtatix.foundation.network.model

/** Adapter to serialize an error message RPC */
public class RelayDTO_ErrorJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<com.valtatix.foundation.network.model.RelayDTO.Error>() {
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("code",
      "message")

  private val longAdapter: com.squareup.moshi.JsonAdapter<kotlin.Long> = moshi.adapter(kotlin.Long::class.javaPrimitiveType, emptySet(), "code")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(), "message")

  /**
   * 36 is the exact length: the 21-character prefix, 14 characters for RelayDTO.Error and the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RelayDTO.Error").append(')')
    }

  override fun fromJson(reader: com.squareup.moshi.JsonReader):
      com.valtatix.foundation.network.model.RelayDTO.Error {
    var code: kotlin.Long? = null
    var message: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, an absent key is caught later by missingProperty, and
        // a repeated key keeps its last value.
        0 -> code = longAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("code", "code", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("message", "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RelayDTO.Error(
      code = code ?: throw com.squareup.moshi.internal.Util.missingProperty("code", "code", reader),
      message = message ?: throw com.squareup.moshi.internal.Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: com.valtatix.foundation.network.model.RelayDTO.Error?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    // code goes through the primitive long adapter, so it is written as a JSON number.
    longAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
