/*
 * Drives the host for one back-stack entry: a positive delay calls animateTo with the host's
 * current value, and a zero delay may hand an Updater to the host's dispatcher.
 */
package app.flow

import navigation.NavBackStackEntry
import animation.AnimatableFloat
import animation.Runner
import animation.Updater

class AnimateProgressJob(
    private val delay: Float,
    private val host: AnimatableFloat,
    private val item: NavBackStackEntry,
) {
    suspend fun run() {
        if (delay > 0f) {
            host.animateTo(delay, host.current.value)
        }
        // Negative delays match neither check, so run then does nothing.
        if (delay == 0f) {
            val animation = host.animation
            if (animation != null) {
                if (host.selected.value != item || host.current.value != item) {
                    Runner.runOn(host.dispatcher, Updater(host, animation, item))
                }
            }
        }
    }
}
