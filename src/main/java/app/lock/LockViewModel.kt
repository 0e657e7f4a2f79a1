package app.lock

import app.auth.AuthRepository
import app.flow.FlowCollector2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wallet.StateCollectorLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LockViewModel(val repository: AuthRepository) : ViewModel() {

    /**
     * The biometric flag is read once, when the view model is created; later preference changes
     * are not picked up.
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

    init {
        viewModelScope.launch {
            // Auth events are collected for as long as the view model lives and are cancelled when
            // it is cleared.
            repository.authEvents.collect(FlowCollector2(StateCollectorLambda(this@LockViewModel, 2), 3))
        }
    }

}
