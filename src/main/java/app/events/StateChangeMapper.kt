package app.events

import app.model.EventHolder
import app.model.StateHolder
import io.reactivex.Maybe

/**
 * Keeps only StateHolder holders and emits their state cast to StateValue. Any other holder gives
 * an empty Maybe.
 */
object StateChangeMapper : EventMapper() {
        @JvmField
        val stateChangeFilter = EventTypeMapper(StateHolder::class.java)

        override fun mapToData(holder: EventHolder): Maybe<*> = stateChangeFilter.mapToData(holder)
                .map(FunctionAdapter(4, FieldSelector.getStateField))
            }
