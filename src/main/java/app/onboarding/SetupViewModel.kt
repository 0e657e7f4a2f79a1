package app.onboarding

import androidx.lifecycle.ViewModel
import auth.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Starts on the ENTER step with both fields empty and hidden, no error and not loading.
 */
class SetupViewModel(val authRepository: AuthRepository) : ViewModel() {
    val mutableState = MutableStateFlow(
        SetPasswordState(
            password = "",
            confirmPassword = "",
            step = SetPasswordStep.ENTER,
            passwordVisible = false,
            confirmVisible = false,
            errorMessage = null,
            isLoading = false
        )
    )
    /**
     * Read-only view for observers; only mutableState accepts writes.
     */
    val state: StateFlow<SetPasswordState> = mutableState.asStateFlow()
}
