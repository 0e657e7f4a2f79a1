package app.functions

import controller.LifecycleController

import runtime.WritableState

import kotlinx.coroutines.CoroutineScope

class RunCatchingLambda(
    private val updatedOnIsPlayingChanged: LifecycleController,
    private val isPlaying: WritableState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure from setEnabled, including a non-Boolean state value, is swallowed, so this
        // effect never throws.
        runCatching {
            updatedOnIsPlayingChanged.setEnabled(isPlaying.value as Boolean)
        }
    }
}
