package app.http

/** okhttp3.Request under the name the add-network readers take it by. */
typealias HttpCall = okhttp3.Request
