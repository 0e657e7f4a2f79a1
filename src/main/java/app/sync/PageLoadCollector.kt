/*
 * Adapts PageFetcher into a pointer-input block that reruns it for each gesture, with one shared
 * owner.
 */
package app.sync

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

class PageLoadCollector(private val owner: TrackerController) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(p1: PointerInputScope) = p1.awaitEachGesture(PageFetcher(owner))
}
