/*
 * Maps a TakerPays to and from a JSON object with the lowercase keys currency, issuer and value,
 * each held as a nullable string. It skips unknown keys when reading and writes the three keys in
 * fixed order.
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XRPLSignTransaction_TakerPaysJsonAdapter(moshi: Moshi) : JsonAdapter<XRPLSignTransaction.TakerPays>() {
  /**
   * The when in fromJson maps index 0 to currency, 1 to issuer and 2 to value. Reordering this
   * list without changing those branches would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "issuer",
      "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currency")

  override fun fromJson(reader: JsonReader): XRPLSignTransaction.TakerPays {
    var currency: String? = null
    var issuer: String? = null
    var value: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currency = nullableStringAdapter.fromJson(reader)
        1 -> issuer = nullableStringAdapter.fromJson(reader)
        2 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XRPLSignTransaction.TakerPays(
        currency = currency,
        issuer = issuer,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: XRPLSignTransaction.TakerPays?) {
    // A null TakerPays is rejected rather than written as JSON null, so callers who need that must
    // wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value.currency)
    writer.name("issuer")
    nullableStringAdapter.toJson(writer, value.issuer)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("XRPLSignTransaction.TakerPays")
      append(')')
  }
}
