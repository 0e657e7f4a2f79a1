/*
 * Shows the biometric unlock prompt only when the lock state has biometrics enabled, and needs the
 * context to be a MainActivity.
 */
package app.lock

import androidx.compose.runtime.MutableState
import android.content.Context
import app.ui.promptBiometricUnlock
import com.zalvador.wallet.MainActivity

suspend fun BiometricPromptCoroutine(context: Context, vm: LockViewModel, state: MutableState<LockState>) {
    if (state.value.biometricEnabled) {
        promptBiometricUnlock(context as MainActivity, vm)
    }
}
