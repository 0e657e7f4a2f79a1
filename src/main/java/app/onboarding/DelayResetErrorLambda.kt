/*
 * Waits 500 ms, then clears the shake flag in state.
 */
package app.onboarding

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun delayResetError(viewModel: SetupViewModel) {
    delay(500)
    viewModel.mutableState.update { it.copy(shake = false) }
}
