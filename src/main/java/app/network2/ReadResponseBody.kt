/*
 * Runs request through the view model's OkHttp client and returns the body text, or null.
 */
package app.network2

import okhttp3.Request

class ReadResponseBody(
    val service: AddNetworkViewModel,
    val request: Request
) {
    suspend fun read(): String? =
        service.okHttpClient.newCall(request).execute().use { response ->
            response.body?.string()
        }
}
