package A4

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** CoroutinesRoom.execute for a read: the callable runs on Room's query dispatcher, outside a transaction. */
object N4_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun a(db: RoomDatabase, signal: CancellationSignal?, callable: Callable<*>): Any? =
        CoroutinesRoom.execute(db, false, signal, callable as Callable<Any?>)
}
