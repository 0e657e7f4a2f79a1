package app.events

import app.model.EventHolder
import io.reactivex.Maybe

/**
 * Emits the holder unchanged as a one-item Maybe, which is never empty.
 */
object EventPassthrough : EventMapper() {
  override fun mapToData(holder: EventHolder): Maybe<*> {
   return Maybe.just(holder)
   }
   }
