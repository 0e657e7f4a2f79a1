/*
 * Runs the PIN entry and confirmation flow of wallet setup over a single MutableStateFlow, exposed
 * read-only through state and stateFlow. onDigit and onDelete edit pin while the step is ENTER and
 * confirmPin otherwise. Six digits on ENTER switch to CONFIRM. Six digits on CONFIRM either reset
 * with an error and launch clearShakeAfterDelay, or set isLoading and launch createWallet on
 * Dispatchers.IO, both in viewModelScope.
 */
package app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SetupViewModel @Inject constructor(val authRepository: AuthRepository) : ViewModel() {
    /**
     * Both PIN strings start empty on the ENTER step, with no error, no shake and no loading flag.
     */
    val mutableState = MutableStateFlow(
        SetPasswordState(
            pin = "",
            confirmPin = "",
            step = SetPasswordStep.ENTER,
            shake = false,
            success = false,
            error = null,
            isLoading = false
        )
    )
    val state: StateFlow<SetPasswordState> = mutableState.asStateFlow()

    /** The state under the name the PIN screen reads it by. */
    val stateFlow: StateFlow<SetPasswordState> get() = state

    /** A keypad digit (moved from MnemonicLoader kind 13, the bound reference to this member). */
    fun onDigit(num1: Int) {
        val setupViewModel = this
        val mutableState = setupViewModel.mutableState
        val step = mutableState.value.step
        val currentInput = if (step == PinStep.ENTER) mutableState.value.pin else mutableState.value.confirmPin
        // At six characters the input is full, and further digits are ignored until a delete or a
        // reset.
        if (currentInput.length < 6) {
            val newInput = currentInput + num1
            if (mutableState.value.step == PinStep.ENTER) {
                mutableState.update { it.copy(pin = newInput, error = null) }
                // Example: pin "12345" plus digit 6 gives "123456"; the pin and the step are set
                // in two separate updates, so a collector may briefly see six digits still on
                // ENTER.
                if (newInput.length == 6) {
                    mutableState.update { it.copy(step = PinStep.CONFIRM) }
                }
            } else {
                mutableState.update { it.copy(confirmPin = newInput, error = null) }
                if (newInput.length == 6) {
                    // A mismatch clears both strings and returns to ENTER, so the user starts over
                    // rather than retyping only the confirmation.
                    if (newInput != mutableState.value.pin) {
                        mutableState.update {
                            it.copy(pin = "", confirmPin = "", step = PinStep.ENTER, shake = true, error = "PINs don't match. Try again.")
                        }
                        setupViewModel.viewModelScope.launch {
                            setupViewModel.clearShakeAfterDelay()
                        }
                    } else {
                        mutableState.update { it.copy(isLoading = true, error = null) }
                        // isLoading is set before the launch, and nothing in this class sets it
                        // back to false; the launched job is cancelled along with viewModelScope.
                        setupViewModel.viewModelScope.launch(Dispatchers.IO) {
                            setupViewModel.createWallet()
                        }
                    }
                }
            }
        }
    }

    /** The keypad's delete key (moved from FocusActionRef kind 12). */
    fun onDelete() {
        val viewModel = this
        val currentState = viewModel.mutableState.value as SetPasswordState
        // Deleting never changes the step; on CONFIRM an empty confirmPin stays empty, since
        // dropLast(1) on an empty string returns an empty string.
        if (currentState.step == PinStep.ENTER) {
            viewModel.mutableState.update { it.copy(pin = it.pin.dropLast(1)) }
        } else {
            viewModel.mutableState.update { it.copy(confirmPin = it.confirmPin.dropLast(1)) }
        }
    }

    suspend fun createWallet() = createWallet(this)

    suspend fun clearShakeAfterDelay() = delayResetError(this)
}
