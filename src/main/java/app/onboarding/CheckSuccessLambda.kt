/*
 * Invokes the callback once the held password state reports success.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

suspend fun checkSuccess(onSuccess: () -> Unit, stateFlow: MutableState<SetPasswordState>) {
    if (stateFlow.value.success) {
        onSuccess()
    }
}
