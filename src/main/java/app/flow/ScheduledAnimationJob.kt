/*
 * Animates a back-stack entry. When it isn't the host's selected entry, an AnimationJob runs on
 * the host's dispatcher. Otherwise the host's progress animates to 0 with a Callback of code 3.
 */
package app.flow

import app.ui.wrappers.Callback
import navigation.NavBackStackEntry
import animation.Animation
import animation.Animator
import animation.AnimatableFloat
import animation.AnimationJob
import animation.Easing
import animation.Runner
import kotlinx.coroutines.CoroutineScope

class ScheduledAnimationJob(
    private val host: AnimatableFloat,
    private val item: NavBackStackEntry,
    private val animation: Animation,
) {
    suspend fun run(scope: CoroutineScope) {
        val selected = host.selected.value
        if (selected != item) {
            val animation = host.animation
            if (animation != null) {
                Runner.runOn(host.dispatcher, AnimationJob(host, animation, item))
            }
        } else {
            // Converts nanoseconds to milliseconds: 300_000_000 gives 300, so a progress of 0.5
            // passes 150 to Easing.spec.
            val durationMs = animation.frameNanos.value / 1_000_000
            val progress = host.progress.floatValue
            val easing = Easing.spec((host.progress.floatValue * durationMs).toInt())
            Animator.animate(progress, 0f, 0f, easing, Callback(scope, host, item, 3))
        }
    }
}
