package app.dispatch

import app.callback.ResultCallback
import app.function.ValueConsumer
import app.requests.PendingRequests
import app.requests.RequestResult
import java.util.ArrayList

/**
 * Hands a value to a listener (type 0), to a result callback (type 1), or to every consumer
 * still waiting on the request key held in [handler] (any other type).
 */
class CallbackDispatcher(
    @JvmField var handler: Any?,
    @JvmField val type: Int
    ) : ValueConsumer {
    constructor(): this(null, 0)
    override fun accept(any: Any?) {
        when (type) {
     0 -> {
         ((handler as ValueConsumer?)
             ?: throw NullPointerException("Listener is not set.")).accept(any)
     }
     // A null result is replaced with RequestResult(-3), so the callback never receives null.
     1 -> {
         ((any as RequestResult?) ?: RequestResult(-3)).run {
             (handler as ResultCallback).onResult(this)
         }
     }
     else -> {
         val result = any as RequestResult?
         synchronized(PendingRequests.lock) {
            (PendingRequests.pending.get(handler as String) as ArrayList<*>?)?.run {
                // The list is taken out under the lock, so each waiter is notified once even if
                // two results arrive for one key.
                PendingRequests.pending.remove(handler as String)
                this
            }
         }?.run {
             // Consumers run outside the lock.
             for (i in 0 until size) {
                 (get(i) as ValueConsumer).accept(result)
             }
         }
         Unit
     }
     }
    }
}
