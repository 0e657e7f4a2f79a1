package app.db

typealias CallbackAdapter = androidx.sqlite.db.SupportSQLiteOpenHelper.Callback
