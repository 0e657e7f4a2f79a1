package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import kotlinx.coroutines.delay

class ClipboardClearer(private val clipboardManager: ClipboardManager) {

    /**
     * Waits 30 seconds, then replaces the primary clip with an empty one.
     */
    suspend fun clearAfterDelay() {
        // 30000 ms is 30 seconds; cancelling the calling coroutine during the wait leaves the clip
        // in place.
        delay(30000L)
        // An empty plain-text clip overwrites whatever was copied, since the primary clip cannot
        // simply be removed here.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
    }
}
