package app.network2

import app.state.MutableState

class SavedCallbackCoroutine(
    val onSaved: () -> Unit,
    val settingsState: MutableState<AddNetworkState>
) {
    /**
     * Calls onSaved only while the state holds saved; otherwise it does nothing.
     */
    fun invoke() {
        if (settingsState.value.saved) {
            onSaved()
        }
    }
}
