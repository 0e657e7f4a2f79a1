/*
 * Groups a context, a nullable database name and a SupportSQLiteOpenHelper callback into one
 * holder with read-only fields.
 */
package app.db

import androidx.sqlite.db.SupportSQLiteOpenHelper

import android.content.Context

class DatabaseConfig(
    @JvmField val context: Context,
    @JvmField val databaseName: String?,
    @JvmField val callback: SupportSQLiteOpenHelper.Callback,
)
