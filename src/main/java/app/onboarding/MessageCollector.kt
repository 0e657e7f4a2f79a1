package app.onboarding

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// Passes the created mnemonic to the callback once it is available
class MessageCollector(
    val state: State<WalletSetupState>,
    val onMessage: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the state once per run, and a null mnemonic means the callback is skipped.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val mnemonic = state.value.createdMnemonic
        if (mnemonic != null) {
            onMessage(mnemonic)
        }
    }
}
