package app.db

import android.content.Context

/**
 * Holds the settings used together; databaseName may be null.
 */
class DatabaseConfig(
    @JvmField val context: Context,
    @JvmField val databaseName: String?,
    @JvmField val callback: CallbackAdapter,
)
