package H2

import L2.i
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The decompiled name of Room's [SharedSQLiteStatement]: subclasses give the SQL in [c];
 * [a] acquires the statement and [j] releases it.
 */
abstract class w_2(database: RoomDatabase) : SharedSQLiteStatement(database) {
    abstract fun c(): String

    override fun createQuery(): String = c()

    fun a(): i = i(acquire())

    fun j(statement: i) = release(statement.statement)
}
