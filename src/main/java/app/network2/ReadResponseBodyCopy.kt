/*
 * Executes request on the view model's OkHttp client and returns the body text or null, closing
 * the response.
 */
package app.network2

import okhttp3.Request

class ReadResponseBodyCopy(
    val service: AddNetworkViewModel,
    val request: Request
) {
    suspend fun read(): String? =
        service.okHttpClient.newCall(request).execute().use { response ->
            response.body?.string()
        }
}
