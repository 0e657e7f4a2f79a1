/*
 * Serializes a value to JSON with the supplied Moshi adapter into an in-memory buffer, then wraps
 * the buffer's content with a fixed JSON UTF-8 media type and returns that as the body.
 */
package app.network.converter

import H7.F_2
import H7.x_2
import H7.y_2
import W7.i
import Y8.n_2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

internal class MoshiRequestBodyConverter<T>(
        private val adapter: JsonAdapter<T>) : n_2 {

    @Suppress("UNCHECKED_CAST")
    override fun a(value: Any?): Any {
        val buffer = i()
        val writer = JsonWriter.of(buffer)
        adapter.toJson(writer, value as T)
        val content = buffer.g(buffer.b)
        return F_2(MEDIA_TYPE, content)
    }

    companion object {
        private val MEDIA_TYPE: y_2 = x_2.a("application/json; charset=UTF-8")
    }
}
