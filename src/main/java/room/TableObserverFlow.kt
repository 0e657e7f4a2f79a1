package room

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The body of a Room observable query, passed to `flow(...)`: runs [callable] once at start and
 * again each time Room's InvalidationTracker reports a change to one of [tables], emitting every
 * result. The callable runs on Room's query dispatcher. The last argument is the completion slot
 * of the compiled lambda and is not used.
 */
class TableObserverFlow<T>(
    private val db: RoomDatabase,
    private val tables: Array<String>,
    private val callable: Callable<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (FlowCollector<T>) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<T>) {
        // Each change signal runs the callable again. The false runs it outside a transaction, and
        // the null passes no cancellation signal.
        db.invalidationTracker.createFlow(*tables).collect {
            collector.emit(CoroutinesRoom.execute(db, false, null, callable as Callable<T>))
        }
    }
}
