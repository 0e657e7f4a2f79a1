/*
 * Collects a progress flow for the top back-stack entry and then pops it. Progress is reset and
 * the top two entries are prepared first. A kind-0 StateCollector then sets loading and copies
 * each event's progress.
 */
package app.flow

import androidx.compose.runtime.MutableState
import state.ProgressState
import navigation.NavBackStackEntry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow

class CollectFlowJob(
    private val host: ProgressHost,
    private val settings: ProgressState,
    private val items: MutableState<List<NavBackStackEntry>>,
    private val loading: MutableState<Boolean>,
) {
    private lateinit var current: NavBackStackEntry

    suspend fun run(flow: Flow<Any>) {
        settings.floatValue = 0f
        // At least two entries are needed, or this line or the next throws.
        current = items.value.lastOrNull()!!
        host.prepare(current)
        host.prepare(items.value[items.value.size - 2])
        try {
            flow.collect(StateCollector(kind = 0, target = loading, payload = settings))
            // Loading ends false whether collection completes or is cancelled.
            try {
                loading.value = false
                host.pop(current, false)
            } catch (error: CancellationException) {
                loading.value = false
            }
        } catch (error: CancellationException) {
            loading.value = false
        }
    }
}
