package H2

import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * The decompiled name of Room's pooled [RoomSQLiteQuery]: the query callables call [X] to hand it
 * back to the pool. Every other member passes through to the pooled query.
 */
class u_2 private constructor(
    @JvmField val query: RoomSQLiteQuery,
) : SupportSQLiteQuery by query, SupportSQLiteProgram by query {

    /** Releases the query back to Room's pool; it must not be used afterwards. */
    fun X() = query.release()

    companion object {
        /** RoomSQLiteQuery.acquire with the argument count first, as the callers pass it. */
        @JvmStatic
        fun acquire(argumentCount: Int, sql: String): u_2 = u_2(RoomSQLiteQuery.acquire(sql, argumentCount))

        @JvmStatic
        fun R(argumentCount: Int, sql: String): u_2 = acquire(argumentCount, sql)
    }
}
