/*
 * Plays a short shake on offset each time shouldReset becomes true.
 */
package app.functions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun ShakeResetEffect(
    shouldReset: Boolean,
    offset: Animatable<Float, AnimationVector1D>,
) {
    // Keyed on shouldReset, so every change restarts the effect; a change back to false does
    // nothing and cancels a shake still running.
    LaunchedEffect(shouldReset) {
        if (shouldReset) {
            // Shake back and forth, ending at rest
            offset.animateTo(
                0f,
                keyframes {
                    // The value hits -12, 12, -8 and 8 at 50 ms steps, then eases to the 0 target
                    // at 300 ms.
                    durationMillis = 300
                    -12f at 50
                    12f at 100
                    -8f at 150
                    8f at 200
                },
            )
        }
    }
}
