/*
 * Calls onSaved only when the current state read from settingsState has saved set.
 */
package app.network2

import androidx.compose.runtime.State

class SavedCallbackCoroutine(
    val onSaved: () -> Unit,
    val settingsState: State<AddNetworkState>
) {
    fun invoke() {
        if (settingsState.value.saved) {
            onSaved()
        }
    }
}
