package app.onboarding

import E0.f0_2
import kotlinx.coroutines.CoroutineScope

// Calls the callback when the import has succeeded
class ReadyCollector(
    val onReady: () -> Unit,
    val state: f0_2<WalletSetupState>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Checks the flag once per run, and a false value leaves onReady uncalled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (state.value.importSuccess) {
            onReady()
        }
    }
}
