/*
 * Defers work until call() runs and picks it by type. Type 0 reads the event processor from a
 * ConnectionSource's connection holder and returns it wrapped with onBackpressureBuffer. Type 1
 * sends a RemoteCall synchronously. Any other type sends a Request synchronously.
 */
package app.events

import app.runtime.EventProcessorHolder
import io.reactivex.processors.FlowableProcessor
import java.util.concurrent.Callable
import org.web3j.protocol.core.RemoteCall
import org.web3j.protocol.core.Request

class DeferredCall (@JvmField val target : Any?, @JvmField val type:Int) : Callable<Any?> {
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    override fun call(): Any? {
        return when(type){
            0->{
                // A target or holder of the wrong type fails with ClassCastException only when
                // call() runs, not at construction.
                val source = target as ConnectionSource
                ((source.connection.holder as EventProcessorHolder).eventProcessor as FlowableProcessor<*>)
                    .onBackpressureBuffer()
            }
            1->{
                (target as RemoteCall<*>).send()
            }
            else -> {
                (target as Request<*, *>).send()
            }
        }
    }

}
