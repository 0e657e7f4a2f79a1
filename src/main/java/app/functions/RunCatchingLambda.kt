/*
 * Switches the camera torch to match a state's Boolean value. Any exception from the cast or the
 * torch call is caught and dropped.
 */
package app.functions

import androidx.camera.view.LifecycleCameraController

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

class RunCatchingLambda(
    private val updatedOnIsPlayingChanged: LifecycleCameraController,
    private val isPlaying: State<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            updatedOnIsPlayingChanged.enableTorch(isPlaying.value as Boolean)
        }
    }
}
