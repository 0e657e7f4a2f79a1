/*
 * Converts CosmosSignDirect.SignatureData to and from a JSON object with "signature" and "signed"
 * members. Each member is handed to the Moshi adapter for its own type. These adapters are fetched
 * once, when this adapter is constructed, and reused on every call. fromJson routes each known
 * name to its adapter, skips unknown names, and requires both members once the object ends. toJson
 * writes "signature" and then "signed".
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CosmosSignDirect_SignatureDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CosmosSignDirect.SignatureData>() {
  /**
   * Index 0 maps to "signature" and 1 to "signed". The when branches in fromJson rely on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("signature", "signed")

  private val signatureAdapter: JsonAdapter<CosmosSignDirect.Signature> =
      moshi.adapter<CosmosSignDirect.Signature>(CosmosSignDirect.Signature::class.java, emptySet(),
      "signature")

  private val signedAdapter: JsonAdapter<CosmosSignDirect.Signed> =
      moshi.adapter<CosmosSignDirect.Signed>(CosmosSignDirect.Signed::class.java, emptySet(),
      "signed")

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CosmosSignDirect.SignatureData").append(')') }

  public override fun fromJson(reader: JsonReader): CosmosSignDirect.SignatureData {
    var signature: CosmosSignDirect.Signature? = null
    var signed: CosmosSignDirect.Signed? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested adapter consumes the entire "signature" value. A literal null there throws
        // instead of leaving the field unset.
        0 -> signature = signatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature",
            "signature", reader)
        1 -> signed = signedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signed",
            "signed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown members are dropped, so they are lost when the object is written back.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both members must have appeared. For example, input {"signature": {...}} with no "signed"
    // member fails here with a missing-property error.
    return CosmosSignDirect.SignatureData(
        signature = signature ?: throw Util.missingProperty("signature", "signature", reader),
        signed = signed ?: throw Util.missingProperty("signed", "signed", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CosmosSignDirect.SignatureData?) {
    // Null is rejected, so callers that need nullable output must use a null-safe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("signature")
    signatureAdapter.toJson(writer, value_.signature)
    writer.name("signed")
    // The nested adapter writes the full "signed" value under the name given on the previous line.
    signedAdapter.toJson(writer, value_.signed)
    writer.endObject()
  }
}
