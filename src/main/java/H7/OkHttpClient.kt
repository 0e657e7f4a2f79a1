package H7

typealias OkHttpClient = okhttp3.OkHttpClient
