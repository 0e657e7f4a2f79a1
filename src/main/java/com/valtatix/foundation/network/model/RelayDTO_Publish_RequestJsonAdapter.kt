/*
 * Converts RelayDTO.Publish.Request to and from a JSON object with id, jsonrpc, method and params.
 * Parsing collects values into locals and clears one mask bit for each of the three defaulted
 * fields it reads. The plain constructor is called only when all three were seen; otherwise the
 * mask goes to a reflective constructor, cached in constructorRef, which fills in the class
 * defaults. Serialization always writes all four keys in that order.
 */
package com.valtatix.foundation.network.model

import java.lang.reflect.Constructor

public class RelayDTO_Publish_RequestJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<com.valtatix.foundation.network.model.RelayDTO.Publish.Request>() {
  /**
   * Branch numbers in fromJson are positions in this list, so reordering it changes which local
   * receives each value.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("id", "jsonrpc", "method", "params")

  private val longAdapter: com.squareup.moshi.JsonAdapter<kotlin.Long> = moshi.adapter(kotlin.Long::class.javaPrimitiveType, emptySet(), "id")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(), "jsonrpc")

  private val paramsAdapter: com.squareup.moshi.JsonAdapter<com.valtatix.foundation.network.model.RelayDTO.Publish.Request.Params> = moshi.adapter(com.valtatix.foundation.network.model.RelayDTO.Publish.Request.Params::class.java, emptySet(), "params")

  @Volatile
  private var constructorRef: Constructor<com.valtatix.foundation.network.model.RelayDTO.Publish.Request>? = null

  /**
   * 46 is the 21-character prefix, plus 24 characters for RelayDTO.Publish.Request, plus the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RelayDTO.Publish.Request").append(')')
    }

  override fun fromJson(reader: com.squareup.moshi.JsonReader):
      com.valtatix.foundation.network.model.RelayDTO.Publish.Request {
    // id starts at 0L instead of null because it is passed to a primitive long parameter through
    // reflection, where null cannot be unboxed; while bit 0 is still set, the class default
    // replaces this 0.
    var id: kotlin.Long? = 0L
    var jsonrpc: kotlin.String? = null
    var method: kotlin.String? = null
    var params: com.valtatix.foundation.network.model.RelayDTO.Publish.Request.Params? = null
    // Bit 0 tracks id, bit 1 tracks jsonrpc and bit 2 tracks method; params has no bit because it
    // has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          jsonrpc = stringAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          method = stringAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("method", "method", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> params = paramsAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("params", "params", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0, 1 and 2 from -1 gives 0xfffffff8, so this path needs all three keys; if
    // only method was read, the mask is 0xfffffffb and the reflective path below runs.
    if (mask0 == 0xfffffff8.toInt()) {
      // Every parameter with a default value was read, so the primary constructor can be used.
      return RelayDTO.Publish.Request(
        id = id as kotlin.Long,
        jsonrpc = jsonrpc as kotlin.String,
        method = method as kotlin.String,
        params = params ?: throw com.squareup.moshi.internal.Util.missingProperty("params",
            "params", reader)
      )
    }
    // The constructor found by reflection is stored in the volatile field so later calls reuse it.
    val localConstructorRef = this.constructorRef
    val constructorRef: Constructor<com.valtatix.foundation.network.model.RelayDTO.Publish.Request> =
        if (localConstructorRef == null) {
          val newConstructorRef =
              RelayDTO.Publish.Request::class.java.getDeclaredConstructor(
                  kotlin.Long::class.javaPrimitiveType,
                  kotlin.String::class.java,
                  kotlin.String::class.java,
                  RelayDTO.Publish.Request.Params::class.java,
                  kotlin.Int::class.javaPrimitiveType,
                  com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
              )
          this.constructorRef = newConstructorRef
          newConstructorRef
        } else localConstructorRef
    // params is required on both paths, so a missing key fails before any object is built.
    val params_ = params ?: throw com.squareup.moshi.internal.Util.missingProperty("params",
        "params", reader)
    // An unread jsonrpc or method arrives here as null, which works only because its mask bit
    // tells the constructor to use the default.
    val constructorCall = constructorRef.newInstance(id, jsonrpc, method, params_, mask0, null)
    return constructorCall
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: com.valtatix.foundation.network.model.RelayDTO.Publish.Request?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("jsonrpc")
    stringAdapter.toJson(writer, value_.jsonrpc)
    writer.name("method")
    stringAdapter.toJson(writer, value_.method)
    writer.name("params")
    paramsAdapter.toJson(writer, value_.params)
    writer.endObject()
  }
}
