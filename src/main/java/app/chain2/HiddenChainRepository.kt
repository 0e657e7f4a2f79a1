/*
 * Stores the ids of hidden chains as decimal strings in one DataStore string-set preference and
 * exposes them as a flow of Long sets.
 */
package app.chain2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.map

class HiddenChainRepository(private val dataStore: DataStore<Preferences>) {
    private val hiddenChainsKey = stringSetPreferencesKey("hidden_chain_ids")

    /**
     * Entries that don't parse as Long are skipped, and a missing key yields an empty set.
     */
    val hiddenChainIds = dataStore.data.map { prefs ->
        prefs[hiddenChainsKey]?.mapNotNull { value -> value.toLongOrNull() }?.toSet().orEmpty()
    }

    suspend fun setChainHidden(chainId: Long, hidden: Boolean) {
        dataStore.edit {
            // Adding an id that is already present, or removing one that is absent, leaves the set
            // unchanged.
            val current = it[hiddenChainsKey].orEmpty().toMutableSet()
            if (hidden) {
                current += chainId.toString()
            } else {
                current -= chainId.toString()
            }
            it[hiddenChainsKey] = current
        }
    }
}
