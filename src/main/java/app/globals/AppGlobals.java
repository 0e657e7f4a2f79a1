/*
 * Static mutable slots shared app-wide: a Context, settings, and a support flag that is null until
 * set.
 */
package app.globals;

import android.content.Context;

import settings.Context2;

// Common globals
public abstract class AppGlobals {
    public static Context context;
    public static Context2 appSettings;
    public static Boolean isSupported;
}
