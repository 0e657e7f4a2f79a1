package app.db.statements

import okhttp3.Request

/** okhttp3.Request.Builder; the argument is the compiled constructor's marker and is not used. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun HttpRequestBuilder(marker: Int): Request.Builder = Request.Builder()

/** The request builder under the name the price and token list repositories call it by. */
fun CryptoObjectWrapper(kind: Int) = HttpRequestBuilder(kind)
