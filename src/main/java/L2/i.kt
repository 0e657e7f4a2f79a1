package L2

import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The decompiled name of a [SupportSQLiteStatement] acquired from a shared statement, with the
 * three members the write callables call: [r] binds a long, [b] binds a string, [l] runs it.
 */
class i(@JvmField val statement: SupportSQLiteStatement) : SupportSQLiteStatement by statement {
    fun r(index: Int, value: Long) = statement.bindLong(index, value)

    fun b(index: Int, value: String) = statement.bindString(index, value)

    fun l(): Int = statement.executeUpdateDelete()
}
