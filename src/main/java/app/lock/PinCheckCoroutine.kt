/*
 * Applies the repository's PIN verdict to the lock state; a wrong PIN clears the entry and shakes
 * the screen for 500 ms.
 */
package app.lock

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun pinCheckCoroutine(vm: LockViewModel, fullPin: String) {
    vm.repository.verifyPin(fullPin).onSuccess {
        vm._state.update { state -> state.copy(isLoading = false) }
    }.onFailure {
        vm._state.update { state ->
            state.copy(pin = "", shake = true, isLoading = false, error = "Wrong PIN")
        }
        // The delay is allowed here because onFailure is inline inside this suspend function.
        delay(500)
        vm._state.update { state -> state.copy(shake = false) }
    }
}
