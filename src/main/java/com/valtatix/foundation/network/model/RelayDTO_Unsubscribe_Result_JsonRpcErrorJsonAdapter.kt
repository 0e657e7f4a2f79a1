/*
 * Converts an unsubscribe JSON-RPC error reply between a JSON object with keys "jsonrpc", "error"
 * and "id" and a JsonRpcError value. Reading collects fields in any order, passes the nested
 * "error" object to Moshi's adapter for Error, and uses a bit mask to note whether "jsonrpc"
 * appeared. When it did, the normal constructor runs. Otherwise a cached reflected constructor is
 * called with the mask so the default for jsonrpc applies. "error" and "id" must be present and
 * non-null, and writing emits all three keys.
 */
package com.valtatix.foundation.network.model

import com.valtatix.foundation.network.model.RelayDTO.Error
import com.valtatix.foundation.network.model.RelayDTO.Unsubscribe.Result.JsonRpcError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class RelayDTO_Unsubscribe_Result_JsonRpcErrorJsonAdapter(moshi: Moshi) : JsonAdapter<JsonRpcError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "error", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jsonrpc")

  private val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<JsonRpcError>? = null

  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("RelayDTO.Unsubscribe.Result.JsonRpcError").append(')')
  }

  public override fun fromJson(reader: JsonReader): JsonRpcError {
    var jsonrpc: String? = null
    var error: Error? = null
    var id: Long? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc",
              "jsonrpc", reader)
          // jsonrpc is constructor parameter 0, so clearing bit 0 turns -1 into 0xfffffffe and
          // marks it as supplied.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only if "jsonrpc" was read, and a missing "error" or "id" still throws below in
    // either branch.
    if (mask0 == 0xfffffffe.toInt()) {
      return JsonRpcError(
          jsonrpc = jsonrpc as String,
          error = error ?: throw Util.missingProperty("error", "error", reader),
          id = id ?: throw Util.missingProperty("id", "id", reader)
      )
    } else {
      val localConstructor: Constructor<JsonRpcError>? = this.constructorRef
          ?: JsonRpcError::class.java.getDeclaredConstructor(String::class.java,
          Error::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order matches the lookup above: the three values, the mask that tells which
      // defaults to use, and null for the marker parameter.
      return localConstructor!!.newInstance(
          jsonrpc,
          error ?: throw Util.missingProperty("error", "error", reader),
          id ?: throw Util.missingProperty("id", "id", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: JsonRpcError?) {
    // A null value is rejected, so callers that need null output must wrap this adapter with
    // nullSafe().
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
