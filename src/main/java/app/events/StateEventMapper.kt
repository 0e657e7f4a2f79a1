package app.events

import app.model.EventHolder
import app.model.SubjectHolder
import io.reactivex.Maybe

/**
 * Keeps only SubjectHolder holders and emits their state cast to SubjectState. Other holders
 * produce an empty Maybe.
 */
object StateEventMapper : EventMapper() {
    @JvmField
    val stateEventFilter = EventTypeMapper(SubjectHolder::class.java)

    override fun mapToData(holder: EventHolder): Maybe<*> = stateEventFilter.mapToData(holder)
        .map(FunctionAdapter(3, FieldSelector.getDataField))
}
