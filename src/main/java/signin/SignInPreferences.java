/*
 * Reads strings from a private SharedPreferences file opened by a fixed name in the constructor,
 * taking the per-instance lock around each read.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences {
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public static SignInPreferences instance;
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    public SignInPreferences(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public final String getString(String key) {
        this.lock.lock();
        try {
            // Returns null when the key is absent, since null is the default passed; the finally
            // block releases the lock even if the read throws.
            return this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
