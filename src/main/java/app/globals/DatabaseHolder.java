/*
 * Creates one ChainCallLambda lazily and returns that same instance to every caller of
 * getDatabase.
 */
package app.globals;

import android.content.Context;

import database.ChainCallLambda;

public final class DatabaseHolder {
    public ChainCallLambda database;
    public static final DatabaseHolder INSTANCE;

    static {
        DatabaseHolder holder = new DatabaseHolder();
        holder.database = null;
        INSTANCE = holder;
    }

    public static ChainCallLambda getDatabase(Context context) {
        DatabaseHolder holder = INSTANCE;
        ChainCallLambda result;
        // Locking INSTANCE makes the null check and the creation one atomic step, so concurrent
        // first calls build only one instance.
        synchronized (holder) {
            if (holder.database == null) {
                // Uses the application context, or the given context if that is null.
                Context appCtx = context.getApplicationContext();
                if (appCtx == null) {
                    appCtx = context;
                }

                holder.database = new ChainCallLambda(appCtx, 1);
            }

            result = holder.database;
        }

        return result;
    }
}
