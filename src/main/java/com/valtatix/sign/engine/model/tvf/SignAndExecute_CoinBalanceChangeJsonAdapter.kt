/*
 * Converts SignAndExecute.CoinBalanceChange to and from a JSON object with keys owner, coin_type
 * and amount, delegating each value to a Moshi String or Long adapter. Reading matches each name
 * against a fixed options table and fills locals that stay null when a key is absent; writing
 * names the three keys in a fixed order.
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SignAndExecute_CoinBalanceChangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignAndExecute.CoinBalanceChange>() {
  /**
   * Index order here must match the fromJson branches: 0 owner, 1 coin_type, 2 amount.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("owner", "coin_type", "amount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "owner")

  /**
   * javaObjectType gives the boxed Long, so a JSON null can become a Kotlin null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "amount")

  public override fun fromJson(reader: JsonReader): SignAndExecute.CoinBalanceChange {
    var owner: String? = null
    var coin_type: String? = null
    var amount: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name outside options.
      when (reader.selectName(options)) {
        0 -> owner = nullableStringAdapter.fromJson(reader)
        1 -> coin_type = nullableStringAdapter.fromJson(reader)
        2 -> amount = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // A key repeated in the input keeps the last value read.
    reader.endObject()
    return SignAndExecute.CoinBalanceChange(
        owner = owner,
        coin_type = coin_type,
        amount = amount
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SignAndExecute.CoinBalanceChange?) {
    // Nulls need a wrapping nullSafe adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("owner")
    nullableStringAdapter.toJson(writer, value_.owner)
    writer.name("coin_type")
    nullableStringAdapter.toJson(writer, value_.coin_type)
    writer.name("amount")
    nullableLongAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("SignAndExecute.CoinBalanceChange").append(')') }
}
