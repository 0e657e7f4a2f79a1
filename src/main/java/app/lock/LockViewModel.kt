/*
 * Holds the lock screen state and turns keypad presses into a PIN check. Digits build up to six,
 * then verification runs on the IO dispatcher through pinCheckCoroutine, which writes its result
 * back into the same state flow.
 */
package app.lock

import app.auth.AuthRepository
import app.flow.FlowCollector2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wallet.StateCollectorLambda
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LockViewModel @Inject constructor(val repository: AuthRepository) : ViewModel() {

    /**
     * The biometric flag is read from preferences only once, at construction, so later changes to
     * the preference do not reach this state.
     */
    val _state = MutableStateFlow(
        LockState(
            pin = "",
            shake = false,
            isLoading = false,
            error = null,
            biometricEnabled = repository.store.prefs.getBoolean("biometric_enabled", false)
        )
    )
    val state: StateFlow<LockState> = _state.asStateFlow()

    /** The state under the name the keypad handlers write it by. */
    val mutableState get() = _state

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            repository.authEvents.collect(FlowCollector2(StateCollectorLambda(this@LockViewModel, 2), 3))
        }
    }

    /** A keypad digit (moved from MnemonicLoader kind 7, the bound reference to this member). */
    fun onDigit(num1: Int) {
        val viewModel = this
        val mutableState = viewModel.mutableState
        val pin = mutableState.value.pin
        // Once the PIN is full, further digits are ignored. For example, "12345" plus 7 becomes
        // "123457", which starts verification.
        if (pin.length < 6) {
            val newPin = pin + num1
            mutableState.update { it.copy(pin = newPin, error = null) }
            if (newPin.length == 6) {
                // isLoading stays true until pinCheckCoroutine clears it.
                mutableState.update { it.copy(isLoading = true, error = null) }
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.verifyPin(newPin)
                }
            }
        }
    }

    /** The keypad's delete key (moved from FocusActionRef kind 10). */
    fun onDelete() {
        val viewModel = this
        // On an empty PIN, dropLast leaves it empty; the error is cleared either way.
        viewModel.mutableState.update { it.copy(pin = it.pin.dropLast(1), error = null) }
    }

    suspend fun verifyPin(fullPin: String) = pinCheckCoroutine(this, fullPin)

}
