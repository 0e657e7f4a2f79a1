package app.util

object HashUtils {
    /** The prefix followed by the time, as the failed transactions' stand-in hashes are written. */
    fun withTimestamp(time: Long, prefix: String) = prefix + time
}
