/*
 * Seeks the transition toward the entry below the top of the back stack, using the stored float as
 * the fraction. The list needs at least two entries, or the indexing throws.
 */
package app.flow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState as ProgressState
import androidx.compose.animation.core.SeekableTransitionState
import androidx.navigation.NavBackStackEntry

class TrackPositionJob(
    private val host: SeekableTransitionState<NavBackStackEntry>,
    private val items: MutableState<List<NavBackStackEntry>>,
    private val settings: ProgressState,
) {
    suspend fun run() {
        val entries = items.value
        val previous = entries[entries.size - 2]
        val progress = settings.floatValue
        host.seekTo(progress, previous)
    }
}
