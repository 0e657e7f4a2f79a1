package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** For wrapped format: `{ "tx_json": {...} }` */
class XRPLSignTransaction_TransactionWrapperJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<XRPLSignTransaction.TransactionWrapper>() {
  /**
   * Matches only the key "tx_json", so selectName returns 0 for it and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tx_json")

  /**
   * Nested transaction objects are delegated to this adapter; the "tx_json" argument names the
   * field in Moshi's error messages.
   */
  private val transactionJsonAdapter: JsonAdapter<XRPLSignTransaction.TransactionJson> =
    moshi.adapter(
      XRPLSignTransaction.TransactionJson::class.java,
      emptySet(), "tx_json",
    )

  override fun fromJson(reader: JsonReader): XRPLSignTransaction.TransactionWrapper {
    // Stays null until the key is read; if "tx_json" appears twice, the last value wins.
    var txJson: XRPLSignTransaction.TransactionJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null under "tx_json" is rejected here rather than treated as absent.
        0 -> txJson = transactionJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tx_json", "tx_json", reader)
        -1 -> {
          // Unknown keys are consumed with their values, so extra fields such as "id" are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object had no "tx_json" key at all, missingProperty is thrown.
    return XRPLSignTransaction.TransactionWrapper(
      tx_json = txJson ?: throw Util.missingProperty("tx_json", "tx_json", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: XRPLSignTransaction.TransactionWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tx_json")
    transactionJsonAdapter.toJson(writer, value_.tx_json)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(XRPLSignTransaction.TransactionWrapper)"
}
