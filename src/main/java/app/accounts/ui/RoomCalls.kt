package app.accounts.ui

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

// Room's suspending DAO calls (CoroutinesRoom.execute) under the names the callers use. Writes run
// in a transaction on Room's transaction dispatcher, reads on its query dispatcher.

@Suppress("UNCHECKED_CAST")
suspend fun runInTransaction(db: RoomDatabase, callable: Callable<*>): Any? =
    CoroutinesRoom.execute(db, true, callable as Callable<Any?>)

/**
 * This and the two below are the same write path: each runs in a transaction.
 */
suspend fun executeAction(db: RoomDatabase, callable: Callable<*>): Any? = runInTransaction(db, callable)

suspend fun executeOnDao(db: RoomDatabase, callable: Callable<*>): Any? = runInTransaction(db, callable)

suspend fun RoomDatabase.runInDatabase(callable: Callable<*>): Any? = runInTransaction(this, callable)

/** The caller names the result type; the callable must return a value of it. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> runQuery(db: RoomDatabase, signal: CancellationSignal?, callable: Callable<*>): T =
    CoroutinesRoom.execute(db, false, signal, callable as Callable<Any?>) as T

/**
 * signal may be null. T is not checked at runtime, so a wrong T fails only where the caller uses
 * the result.
 */
suspend fun <T> executeWithSignal(db: RoomDatabase, signal: CancellationSignal?, callable: Callable<*>): T =
    runQuery(db, signal, callable)
