package A4

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow

/** CursorUtil.getColumnIndexOrThrow. */
object a5_2 {
    @JvmStatic
    fun a(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)
}
