/*
 * Wraps a suspending getter whose result can only be obtained by calling await, which invokes the
 * getter on each call.
 */
package app.async

import app.coroutines.SuspendGetter

data class AsyncValue<out T>(private val getter: SuspendGetter<T>) : AsyncState<T> {
    override suspend fun await(): T = getter.invoke()

    /**
     * Synchronous reads always throw, with a message asking for SQLDelight to be configured with
     * generateAsync enabled.
     */
    override val value: T
        get() = throw IllegalStateException("The driver used with SQLDelight is asynchronous, so SQLDelight should be configured for\n" +
            "asynchronous usage:\n" +
            "\n" +
            "sqldelight {\n" +
            "  databases {\n" +
            "    MyDatabase {\n" +
            "      generateAsync = true\n" +
            "    }\n" +
            "  }\n" +
            "}")
}
