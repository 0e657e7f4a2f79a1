package app.network2

import app.http.HttpCall

class ReadResponseBodyCopy(
    val service: AddNetworkViewModel,
    val request: HttpCall
) {
    /**
     * Same as ReadResponseBody: blocking, closes the response, null when there is no body.
     */
    suspend fun read(): String? =
        service.okHttpClient.newCall(request).execute().use { response ->
            response.body?.string()
        }
}
