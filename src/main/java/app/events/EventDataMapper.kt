/*
 * Runs EventPayloadMapper first. It keeps only results that FieldSelector.checkPresent reports as
 * MessageReceived. It then maps each survivor through a MapFunction built over this mapper.
 */
package app.events

import app.adapters.MapFunction
import app.lambdas.CapturedLambda
import app.model.EventHolder
import app.model.MessageAdapter
import io.reactivex.Maybe

class EventDataMapper(@JvmField val messageAdapter: MessageAdapter) : EventMapper() {

    @JvmField
    val payloadMapper = EventPayloadMapper
    override fun mapToData(holder: EventHolder): Maybe<*> = payloadMapper.mapToData(holder)
        .filter(FunctionAdapter(0, FieldSelector.checkPresent))
        .map(MapFunction(CapturedLambda(this, 8), 6))
}
