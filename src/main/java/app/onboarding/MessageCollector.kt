package app.onboarding

import E0.f0_2
import kotlinx.coroutines.CoroutineScope

// Passes the created mnemonic to the callback once it is available
class MessageCollector(
    val state: f0_2<WalletSetupState>,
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
