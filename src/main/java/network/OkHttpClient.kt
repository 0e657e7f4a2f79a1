package network

typealias OkHttpClient = okhttp3.OkHttpClient
