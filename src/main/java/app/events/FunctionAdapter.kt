/*
 * Adapts a FieldSelector-style block to RxJava's Function and Predicate, so one object can serve
 * in both map and filter. As a Function, adapterType only picks a nullable cast on the block's
 * result, and type 2 leaves it uncast. As a Predicate, every type casts the result to Boolean.
 */
package app.events

import app.model.SocketEvent
import app.model.StateValue
import app.model.SubjectState
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class FunctionAdapter(
  @JvmField val adapterType: Int,
  @JvmField val block: (Any?) -> Any?
    ) : Function<Any?, Any?>, Predicate<Any?> {
    override fun apply(t: Any?): Any? = when(adapterType){
        2 ->{
          block.invoke(t)
        }
        3 ->{
          block.invoke(t) as SubjectState?
        }
        4 ->{
          block.invoke(t) as StateValue?
        }
        5 ->{
          block.invoke(t) as SocketEvent?
        }
        6 ->{
          block.invoke(t) as List<*>?
        }

        else ->{
          block.invoke(t) as SubjectState?
        }
    }

    override fun test(t: Any?): Boolean = when(adapterType){
        0 ->{
            // A null or non-Boolean result throws here, so only blocks that return Boolean, such
            // as checkPresent and checkInstance, fit a filter.
            block.invoke(t) as Boolean
        }
        else->{
            block.invoke(t) as Boolean
        }
    }
}
