package app.events

import app.model.EventHolder
import app.model.EventWrapper
import io.reactivex.Maybe

/**
 * Keeps only holders that are EventWrapper instances and emits their event field cast to
 * SocketEvent. Any other holder yields an empty Maybe.
 */
object EventPayloadMapper : EventMapper() {
        @JvmField
        val eventFilter = EventTypeMapper(EventWrapper::class.java)
        override fun mapToData(holder: EventHolder): Maybe<*> {
          return eventFilter.mapToData(holder).map(FunctionAdapter(5, FieldSelector.getEventField))
          }
          }
