/*
 * Exposes a preferences DataStore named wallet_prefs on every Context; its reads and writes run in
 * a scope on the IO dispatcher under a SupervisorJob.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "wallet_prefs",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
)
