package app.flow

import state.MutableState
import state.ProgressState
import animation.AnimatableFloat
import navigation.NavBackStackEntry

class TrackPositionJob(
    private val host: AnimatableFloat,
    private val items: MutableState<List<NavBackStackEntry>>,
    private val settings: ProgressState,
) {
    suspend fun run() {
        val entries = items.value
        // Requires at least two entries; animates toward the entry below the top using the current
        // progress.
        val previous = entries[entries.size - 2]
        val progress = settings.floatValue
        host.animateTo(progress, previous)
    }
}
