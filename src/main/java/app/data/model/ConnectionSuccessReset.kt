/*
 * Clears the view model's connection-success flag, but only when the given state currently reports
 * it as set.
 */
package app.data.model

import androidx.compose.runtime.MutableState as f0_2

class ConnectionSuccessReset(
    private val viewModel: WalletConnectViewModel,
    private val state: f0_2<WalletConnectState>
) {
    operator fun invoke() {
        if (state.value.connectionSuccess) {
            viewModel._state.value = viewModel._state.value.copy(connectionSuccess = false)
        }
    }
}
