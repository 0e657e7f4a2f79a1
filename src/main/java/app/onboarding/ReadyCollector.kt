package app.onboarding

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// Calls the callback when the import has succeeded
class ReadyCollector(
    val onReady: () -> Unit,
    val state: State<WalletSetupState>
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
