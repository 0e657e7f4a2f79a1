package A4

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

/** DBUtil.query without copying the cursor and without a cancellation signal. */
object b5_2 {
    @JvmStatic
    fun a(db: RoomDatabase, query: SupportSQLiteQuery): Cursor = androidx.room.util.query(db, query, false, null)
}
