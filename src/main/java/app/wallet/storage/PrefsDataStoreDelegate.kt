/*
 * Builds one migrating preferences store lazily and returns it for every Context the delegate is
 * read through, since the instance lives in this delegate and not in the Context. A lock-free read
 * serves the common case, and the lock is taken only while the store may still be missing.
 */
package app.wallet.storage

import android.content.Context
import app.flow.ContextCallback
import app.ui.MigrationStorageFactory
import datastore.PreferencesDataStore
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/** Creates the [PreferencesDataStore] on first access and hands out the same instance afterwards. */
class PrefsDataStoreDelegate(
    private val migrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, PreferencesDataStore> {

    /**
     * Volatile so a store assigned under the lock is seen by threads that take the lock-free read
     * and never enter synchronized.
     */
    @Volatile
    private var dataStore: PreferencesDataStore? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): PreferencesDataStore {
        dataStore?.let { return it }
        synchronized(lock) {
            // Checked again because another thread may have built the store while this one waited
            // on the lock; without it two stores would be created.
            if (dataStore == null) {
                // Both the migrations and the callback get the application context, so the store
                // holds no reference to the Context it was read through.
                val appContext = thisRef.applicationContext
                dataStore = MigrationStorageFactory.createMigratingDataStore(
                    migrations(appContext),
                    scope,
                    ContextCallback(appContext, this),
                )
            }
            // Not null here: it was either set by an earlier caller or assigned just above.
            return dataStore!!
        }
    }
}
