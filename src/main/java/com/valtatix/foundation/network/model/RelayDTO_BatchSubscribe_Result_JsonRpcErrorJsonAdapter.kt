/*
 * Converts RelayDTO.BatchSubscribe.Result.JsonRpcError to and from a JSON object with the keys
 * jsonrpc, error and id, passing each value to an adapter taken from the Moshi instance. fromJson
 * reads the keys in any order into nullable locals and uses a bit mask to record whether the
 * defaulted jsonrpc field was seen. It then builds the object with the plain constructor or with a
 * reflective one that applies defaults. The cached constructor is the only state kept between
 * calls.
 */
package com.valtatix.foundation.network.model

import java.lang.reflect.Constructor

/** Adapter to serialize an error message RPC */
public class RelayDTO_BatchSubscribe_Result_JsonRpcErrorJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<com.valtatix.foundation.network.model.RelayDTO.BatchSubscribe.Result.JsonRpcError>() {
  /**
   * selectName returns a key's position in this list, so the when branches 0, 1 and 2 depend on
   * this exact order.
   */
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("jsonrpc",
      "error",
      "id")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(), "jsonrpc")

  private val errorAdapter: com.squareup.moshi.JsonAdapter<com.valtatix.foundation.network.model.RelayDTO.Error> = moshi.adapter(com.valtatix.foundation.network.model.RelayDTO.Error::class.java, emptySet(), "error")

  private val longAdapter: com.squareup.moshi.JsonAdapter<kotlin.Long> = moshi.adapter(kotlin.Long::class.javaPrimitiveType, emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<com.valtatix.foundation.network.model.RelayDTO.BatchSubscribe.Result.JsonRpcError>? = null

  /**
   * The capacity 65 is the exact length: a 21-character prefix, 43 characters of type name and the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("RelayDTO.BatchSubscribe.Result.JsonRpcError").append(')')
    }

  override fun fromJson(reader: com.squareup.moshi.JsonReader):
      com.valtatix.foundation.network.model.RelayDTO.BatchSubscribe.Result.JsonRpcError {
    var jsonrpc: kotlin.String? = null
    var error: com.valtatix.foundation.network.model.RelayDTO.Error? = null
    var id: kotlin.Long? = null
    // Each set bit marks a defaulted parameter not yet read; -1 sets them all, and only bit 0, for
    // jsonrpc, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null fails here, while an absent key leaves the local null; a repeated key
          // overwrites the earlier value.
          jsonrpc = stringAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          error = errorAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("error", "error", reader)
        }
        2 -> {
          id = longAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, reading jsonrpc turns -1 into 0xfffffffe and takes this path; the cast holds
    // because the bit is cleared only after a non-null assignment.
    if (mask0 == 0xfffffffe.toInt()) {
      // Every parameter with a default value was read, so the primary constructor can be used.
      return RelayDTO.BatchSubscribe.Result.JsonRpcError(
        jsonrpc = jsonrpc as kotlin.String,
        error = error ?: throw com.squareup.moshi.internal.Util.missingProperty("error", "error", reader),
        id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader)
      )
    }
    // Without jsonrpc the mask stays -1, and the constructor found below receives a null jsonrpc
    // together with the mask, so the class default is used; the lookup is stored so later calls
    // skip reflection.
    val localConstructorRef = this.constructorRef
    val constructorRef: Constructor<com.valtatix.foundation.network.model.RelayDTO.BatchSubscribe.Result.JsonRpcError> =
            if (localConstructorRef == null) {
                val newConstructorRef =
                    RelayDTO.BatchSubscribe.Result.JsonRpcError::class.java.getDeclaredConstructor(
                        kotlin.String::class.java,
                        RelayDTO.Error::class.java,
                        kotlin.Long::class.javaPrimitiveType,
                        kotlin.Int::class.javaPrimitiveType,
                        com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = newConstructorRef
                newConstructorRef
            } else localConstructorRef
    // error and id have no default, so both paths require them.
    val error_ = error ?: throw com.squareup.moshi.internal.Util.missingProperty("error", "error", reader)
    val id_ = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader)
    val constructorCall = constructorRef.newInstance(jsonrpc, error_, id_, mask0, null)
    return constructorCall
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: com.valtatix.foundation.network.model.RelayDTO.BatchSubscribe.Result.JsonRpcError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jsonrpc")
    stringAdapter.toJson(writer, value_.jsonrpc)
    writer.name("error")
    errorAdapter.toJson(writer, value_.error)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
