/*
 * Wraps an optional buffered source as a closable resource. getSource hands the source out until
 * close is called, and close marks the resource closed and releases the source through l3.f_2.a.
 * Both methods are synchronized, so a read and a close never run at the same time.
 */
package app.cache

import A4.e7_2

class FileResource(
    val bufferedSource: W7.k_2?,
    val onClose: () -> Unit,
    val fileSystem: e7_2,
) : ResourceSource() {
    var closed = false

    @Synchronized
    override fun getSource(): W7.k_2 {
        // Any read after close fails here with IllegalStateException "closed".
        check(!closed) { "closed" }
        val source = bufferedSource
        if (source == null) {
            W7.p_2.a.n(null!!)
            throw NullPointerException()
        }
        return source
    }

    @Synchronized
    override fun close() {
        closed = true
        bufferedSource?.let { l3.f_2.a(it) }
    }

    override fun getFileSystem(): e7_2 = fileSystem
}
