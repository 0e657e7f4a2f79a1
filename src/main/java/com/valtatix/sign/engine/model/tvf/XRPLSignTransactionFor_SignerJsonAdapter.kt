/*
 * Converts a Signer to and from a JSON object with the keys Account, SigningPubKey and
 * TxnSignature, which map to its three nullable string properties. It reads the keys in any order
 * and writes them in that fixed order. One string adapter serves every field, so a JSON null and
 * an absent key both leave a property null.
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XRPLSignTransactionFor_SignerJsonAdapter(moshi: Moshi) : JsonAdapter<XRPLSignTransactionFor.Signer>() {
  /**
   * selectName returns a matched name's position in this list, so the when branches 0, 1 and 2
   * must keep this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Account", "SigningPubKey",
      "TxnSignature")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "Account")

  override fun fromJson(reader: JsonReader): XRPLSignTransactionFor.Signer {
    var account: String? = null
    var signingPubKey: String? = null
    var txnSignature: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, its later value overwrites the earlier one, since each branch only
      // reassigns. A name not listed in options gives -1.
      when (reader.selectName(options)) {
        0 -> account = nullableStringAdapter.fromJson(reader)
        1 -> signingPubKey = nullableStringAdapter.fromJson(reader)
        2 -> txnSignature = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XRPLSignTransactionFor.Signer(
        account = account,
        signingPubKey = signingPubKey,
        txnSignature = txnSignature
    )
  }

  override fun toJson(writer: JsonWriter,
      value: XRPLSignTransactionFor.Signer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Account")
    nullableStringAdapter.toJson(writer, value.account)
    writer.name("SigningPubKey")
    nullableStringAdapter.toJson(writer, value.signingPubKey)
    writer.name("TxnSignature")
    nullableStringAdapter.toJson(writer, value.txnSignature)
    writer.endObject()
  }

  /**
   * The 51 is only an initial capacity hint for the builder, and the text can grow past it.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("XRPLSignTransactionFor.Signer")
        append(')')
    }
}
