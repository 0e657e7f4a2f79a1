/*
 * Filters event holders in one of two ways, chosen by the constructor. Given a Class, it emits the
 * holder only if it is an instance of that class and emits nothing otherwise. Given an
 * EventDataMapper, it runs that mapper, keeps results that are EventDataHolder and emits their
 * value.
 */
package app.events

import app.model.EventHolder
import io.reactivex.Maybe

class EventTypeMapper private constructor(@JvmField val filterType:Int, @JvmField val eventType: Any) : EventMapper() {
    constructor(eventType: Class<*>) : this(0, eventType)
    constructor(eventDataMapper: EventDataMapper) : this(1, eventDataMapper)

    override fun mapToData(holder: EventHolder): Maybe<*> = when(filterType){
        0 -> (eventType as Class<*>).let {
            // isInstance also accepts subclasses, so a holder whose type is a subtype of eventType
            // passes.
            if(it.isInstance(holder)){
                Maybe.just(holder)
            } else Maybe.empty()
        }
        else -> (eventType as EventDataMapper).mapToData(holder)
            .filter(FunctionAdapter(1, FieldSelector.checkInstance))
            .map(FunctionAdapter(2, FieldSelector.getSubjectField))
    }

}
