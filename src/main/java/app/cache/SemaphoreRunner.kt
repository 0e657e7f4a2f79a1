package app.cache

import app.decode.DecodeTask
import app.request.RequestContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

class SemaphoreRunner(
    val cache: ResourceSource,
    val fetcher: RequestContext,
    val semaphore: Semaphore,
    val request: TokenInfo,
) {
    suspend fun acquireAndRun(): CachedBitmap {
        // The permit is taken before the try so that release runs only after a successful acquire.
        semaphore.acquire()
        try {
            // Runs the decode as a blocking call that is interrupted if the coroutine is cancelled.
            return runInterruptible(block = DecodeTask(this, 1)) as CachedBitmap
        } finally {
            // The permit is released even when the decode throws or is interrupted by
            // cancellation.
            semaphore.release()
        }
    }
}
