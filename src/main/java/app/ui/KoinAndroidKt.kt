/*
 * Resolves the Application or Context from a Koin scope. Any exception thrown during resolution is
 * replaced by a MissingAndroidContextException that tells the caller to configure
 * androidContext().
 */
package app.ui

import android.app.Application
import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.scope.Scope

/**
 * Every exception from get is caught here, not only a missing definition, and the original is not
 * attached as the cause.
 */
fun Scope.androidApplication(): Application = try {
    get<Application>()
} catch (e: Exception) {
    throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
}

fun Scope.androidContext(): Context = try {
    get<Context>()
} catch (e: Exception) {
    throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
}
