/*
 * Packs six fixed lookups into one function type and shares them as companion singletons, chosen
 * by selectorType. Types 0 and 1 test whether the argument is a MessageReceived or an
 * EventDataHolder. Types 2 to 4 read an EventDataHolder's value or a SubjectHolder's or
 * StateHolder's state. Any other type reads an EventWrapper's event. Each branch casts before
 * reading.
 */
package app.events

import app.model.Deserialization
import app.model.EventDataHolder
import app.model.EventWrapper
import app.model.MessageReceived
import app.model.SocketEvent
import app.model.StateHolder
import app.model.SubjectHolder

class FieldSelector private constructor(@JvmField val selectorType:Int) : (Any?) -> Any? {
    override fun invoke(holder: Any?): Any? = when(selectorType){
        // The cast runs before the check, so an argument that is not a SocketEvent throws instead
        // of giving false.
        0 -> (holder as SocketEvent) is MessageReceived
        1 -> (holder as Deserialization) is EventDataHolder
        2 -> (holder as EventDataHolder).value
        3 -> (holder as SubjectHolder).state
        4 -> (holder as StateHolder).state
        else -> (holder as EventWrapper).event
    }
    companion object {
        @JvmField val checkPresent = FieldSelector(0)
        @JvmField val checkInstance = FieldSelector(1)
        @JvmField val getSubjectField = FieldSelector(2)
        @JvmField val getDataField = FieldSelector(3)
        @JvmField val getStateField = FieldSelector(4)
        @JvmField val getEventField = FieldSelector(5) }
}
