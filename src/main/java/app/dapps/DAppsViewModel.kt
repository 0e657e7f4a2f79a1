/*
 * Exposes a list of PopularDApp entries as a StateFlow that starts with PopularDApps.entries and
 * may be replaced once by a list fetched over HTTP. The fetch starts when the view model is
 * created and runs on the IO dispatcher in viewModelScope. It parses a JSON array of objects with
 * name and url fields and publishes the result only when the array is non-empty. Any exception
 * leaves the starting list in place.
 */
package app.dapps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.statements.CryptoObjectWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONArray

/** View model that loads the list of popular dApps from a remote JSON file. */
@HiltViewModel
class DAppsViewModel @Inject constructor(
    private val okHttpClient: OkHttpClient
) : ViewModel() {

    /**
     * Starts with the built-in entries, so collectors get a list before the fetch finishes or if
     * it fails.
     */
    private val _dapps = MutableStateFlow<List<PopularDApp>>(PopularDApps.entries)
    val dapps: StateFlow<List<PopularDApp>> = _dapps.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val url = "https://raw.githubusercontent.com/sample-team/catalog/main/dapps.json"

                // Used here as a request builder: url sets the target and build yields the request
                // passed to newCall.
                val request = CryptoObjectWrapper(5).apply {
                    url(url)
                }.build()

                // execute blocks this IO thread until the response arrives, and use closes the
                // response even when parsing throws.
                okHttpClient.newCall(request).execute().use { response ->
                    val body = response.body?.string() ?: return@launch
                    // A null body ends the coroutine with the list unchanged, and a body that is
                    // not a JSON array throws into the empty catch.
                    val arr = JSONArray(body)

                    val list = mutableListOf<PopularDApp>()

                    for (i in 0 until arr.length()) {
                        // getString throws when name or url is missing, so one bad entry discards
                        // the whole response, not just that entry.
                        val obj = arr.getJSONObject(i)
                        list.add(
                            PopularDApp(
                                name = obj.getString("name"),
                                url = obj.getString("url")
                            )
                        )
                    }

                    // An empty array keeps the current list instead of clearing it.
                    if (list.isNotEmpty()) {
                        _dapps.value = list
                    }
                }
            } catch (_: Exception) { }
        }
    }

}
