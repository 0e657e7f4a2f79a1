/*
 * Groups three unrelated callbacks that read the same four untyped fields through different casts,
 * so an instance suits only the method whose casts match what it holds; any other call fails with
 * ClassCastException. analyze turns a JPEG or YUV_420_888 camera frame into a FrameImage, logs its
 * metadata at most once every 30 seconds, and submits it to the code detector. The detection
 * result is then chained to a listener callback and to a final step that holds the frame. apply
 * opens a capture session through SessionOpener, and attachCompleter acquires the output surfaces
 * under the session lock, then stores them and the completer and applies the session config.
 */
package app.functions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.camera2.CameraDevice
import android.os.SystemClock
import android.util.Log
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.core.impl.DeferrableSurface.SurfaceClosedException
import app.async.ResultMapper
import app.background.BackgroundExecutor
import app.callbacks.CallbackAdapter
import app.camera.CameraSession
import app.capture.FrameProxy
import app.capture.ImageAnalyzer
import app.common.BuilderOptions
import app.common.EventType
import app.common.FrameFormat
import app.common.ImageMetadata
import app.common.ImageMetadataBuilder
import app.common.LoggerRegistry
import app.common.LogEventHolder
import app.common.SourceType
import app.common.UploadTask
import app.compose.MutableStateValue
import app.compose.StateValue
import app.config.SessionSettings
import app.detection.DetectCallable
import app.detector.DetectorBase
import app.events.EventWrapper
import app.futures.CaptureCompleter
import app.futures.FutureResolver
import app.helpers.SuccessAdapter
import app.image.FrameImage
import app.listeners.FailureLogger
import app.pending.PendingResult
import app.results.ResultContinuation
import app.scanning.CodeScanner
import app.session.SessionOpener
import app.session.SessionState
import app.state.SessionHolder
import app.support.Checks
import app.support.ComponentCache
import app.support.TaskResults
import app.surface.SurfaceHandle
import app.tasks.DefaultExecutors
import app.tasks.QueuedListener
import app.tasks.TaskResult
import app.telemetry.LogEvent
import app.util.LibraryVersions
import app.util.Requirements
import com.google.mlkit.common.MlKitException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class FrameAnalyzer(
    @JvmField val source: Any,
    @JvmField val target: Any,
    @JvmField val log: Any,
    @JvmField val analyzer: Any
) : ImageAnalyzer, FutureResolver, ResultMapper {

    override fun analyze(imageProxy: FrameProxy) {
        val listener: StateValue = source as MutableStateValue
        val free = target as AtomicBoolean
        val detector = log as CodeScanner
        val scanResult = analyzer as Function1<*, *>

        val image = imageProxy.delegate.image
        // The app part (the closed-frame check, the one-result flag) now stands in ExecutorTask.
        val rotationDegrees = imageProxy.imageInfo.rotationDegrees()
        // Marks the start of the latency later logged as durationMs; it covers decoding, rotation
        // and the logger lookup.
        val start = SystemClock.elapsedRealtime()
        FrameImage.checkRotation(rotationDegrees)
        Requirements.check(
            "Only JPEG and YUV_420_888 are supported now",
            image.format == ImageFormat.JPEG || image.format == ImageFormat.YUV_420_888
        )
        val planes = image.planes
        val frame: FrameImage
        val frameSize: Int
        if (image.format == ImageFormat.JPEG) {
            // For JPEG, the logged byte size is the compressed plane length, not a pixel count.
            frameSize = image.planes[0].buffer.limit()
            Requirements.check("Only JPEG is supported now", image.format == ImageFormat.JPEG)
            val jpegPlanes = image.planes
            if (jpegPlanes == null || jpegPlanes.size != 1) {
                throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
            }
            val buffer = jpegPlanes[0].buffer
            // Rewinding resets the position to 0, so remaining() covers the whole encoded image
            // and get() copies it from the start even if the buffer was read before.
            buffer.rewind()
            val remaining = buffer.remaining()
            val bytes = ByteArray(remaining)
            buffer.get(bytes)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining)
            val width = bitmap.width
            val height = bitmap.height
            // A non-zero rotation is baked into the pixels; at 90 or 270 degrees width and height
            // swap, so a 640x480 image becomes a 480x640 bitmap.
            val rotated = if (rotationDegrees == 0) {
                Bitmap.createBitmap(bitmap, 0, 0, width, height)
            } else {
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees.toFloat())
                Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
            }
            frame = FrameImage(rotated)
        } else {
            // YUV data is kept as it is and its rotation is passed along, so each plane is only
            // rewound to offset 0; a null buffer is skipped.
            for (plane in planes) {
                if (plane.buffer != null) {
                    plane.buffer.rewind()
                }
            }
            frame = FrameImage(image, image.width, image.height, rotationDegrees)
            // Estimated as 1.5 times the luma plane limit, the 4:2:0 size; a 307200-byte Y plane
            // gives 460800.
            frameSize = image.planes[0].buffer.limit() * 3 / 2
        }

        val format = image.format
        val height = image.height
        val width = image.width
        val registry = LoggerRegistry::class.java
        // Both locks use the same class object, and JVM monitors are reentrant, so the inner block
        // does not wait on the outer one.
        val logger = synchronized(registry) {
            // required-properties check of the logger options; both flags are always set
            val flags = (1 or 2).toByte()
            if (flags.toInt() != 3) {
                val builder = StringBuilder()
                if ((flags.toInt() and 1) == 0) {
                    builder.append(" enableFirelog")
                }
                if ((flags.toInt() and 2) == 0) {
                    builder.append(" firelogEventType")
                }
                throw IllegalStateException("Missing required properties:" + builder.toString())
            }
            val options = BuilderOptions()
            synchronized(registry) {
                // The cache is created on first use only, while the lock is held, so concurrent
                // frames share one instance.
                if (LoggerRegistry.cache == null) {
                    LoggerRegistry.cache = ComponentCache(1)
                }
                LoggerRegistry.cache.get(options) as LogEventHolder
            }
        }

        val latency = SystemClock.elapsedRealtime() - start
        val eventType = EventType.INPUT_IMAGE_CONSTRUCTION
        val versionTask = logger.versionTask
        val now = SystemClock.elapsedRealtime()
        val lastLogTimes = logger.lastLogTimes
        // image construction is logged at most once every 30 seconds
        if (lastLogTimes.get(eventType) == null || now - (lastLogTimes.get(eventType) as Long) > TimeUnit.SECONDS.toMillis(30L)) {
            lastLogTimes.put(eventType, now)
            val metadata = ImageMetadataBuilder(0)
            // Maps the format code to the logging enum; -1 counts as a bitmap, and any unlisted
            // code becomes UNKNOWN_FORMAT.
            metadata.format = when (format) {
                -1 -> FrameFormat.BITMAP
                35 -> FrameFormat.YUV_420_888
                842094169 -> FrameFormat.YV12
                16 -> FrameFormat.NV16
                17 -> FrameFormat.NV21
                else -> FrameFormat.UNKNOWN_FORMAT
            }
            metadata.sourceType = SourceType.ANDROID_MEDIA_IMAGE
            // Masking clears the sign bit, so each logged number is non-negative; -1 would become
            // 2147483647, while normal sizes pass unchanged.
            metadata.byteSize = frameSize and 0x7fffffff
            metadata.height = height and 0x7fffffff
            metadata.width = width and 0x7fffffff
            metadata.durationMs = 0x7fffffffffffffffL and latency
            metadata.rotation = rotationDegrees and 0x7fffffff
            val imageMetadata = ImageMetadata(metadata)
            val event = LogEvent()
            event.imageMetadata = imageMetadata
            val wrapper = EventWrapper(event)
            // Uses the version task's result once it has succeeded, and otherwise looks up the
            // version by the logger's library name.
            val version = if (versionTask.succeeded()) versionTask.result() as String else LibraryVersions.shared.versionOf(logger.libraryName)
            // The upload is handed to BackgroundExecutor rather than run inside analyze.
            BackgroundExecutor.INSTANCE.execute(UploadTask(logger, wrapper, version))
        }

        val scanner = detector as DetectorBase
        // The closed check and the submission both happen while the detector's monitor is held.
        val images = synchronized(scanner) {
            if (scanner.closed.get()) {
                TaskResults.failed(MlKitException("This detector is already closed!", 14))
            } else if (frame.width >= 32 && frame.height >= 32) {
                // Runs DetectCallable on the detector's executor, tied to its cancellation token.
                scanner.taskQueue.submit(scanner.executor, DetectCallable(scanner, frame), scanner.cancellation.token)
            } else {
                TaskResults.failed(MlKitException("InputImage width and height should be at least 32!", 3))
            }
        }
        val continuation = ResultContinuation(scanner, frame.width, frame.height)
        val executor = DefaultExecutors.executor
        val detected = TaskResult()
        // The continuation is queued on images together with detected, and it receives the frame's
        // width and height.
        images.listeners.enqueue(QueuedListener(executor, continuation, detected))
        images.flush()
        val callback = CallbackAdapter(2, listener, scanResult)
        // On success the result goes through CallbackAdapter to the listener state and the
        // scanResult function; a failure is only logged.
        detected.addSuccessListener(executor, SuccessAdapter(callback, 29))
        detected.addFailureListener(executor, FailureLogger(18))
        // Queued after the success and failure listeners; it is the only step that is given
        // imageProxy.
        detected.listeners.enqueue(QueuedListener(executor, CompletionLambda(imageProxy, 0)))
        detected.flush()
    }

    override fun apply(t: Any?): PendingResult {
        val matcher = source as CompletionLambda
        val list = target as CameraDevice
        val callback = log as SessionSettings
        val deferred = analyzer as List<*>
        // Opens the session through the SessionOpener held in the CompletionLambda's target,
        // passing the device, settings and list through unchanged.
        return SessionOpener.open(matcher.target as SessionOpener, list, callback, deferred)
    }

    @Throws(CameraAccessExceptionCompat::class, SurfaceClosedException::class)
    override fun attachCompleter(completer: CaptureCompleter): Any {
        val wrapper = source as SessionState
        val surfaces = target as List<SurfaceHandle>
        val session = log as SessionHolder
        val executor = analyzer as SessionSettings
        val description: String
        // Both locks are the same monitor, so reentrancy lets the inner block run while the outer
        // one is held.
        synchronized(wrapper.lock) {
            synchronized(wrapper.lock) {
                wrapper.checkState()
                if (!surfaces.isEmpty()) {
                    var index = 0
                    try {
                        do {
                            // If the second of three surfaces throws, index is still 1, so only
                            // surface 0 is decremented before the rethrow, and nothing below is
                            // stored.
                            surfaces[index].incrementUseCount()
                            index++
                        } while (index < surfaces.size)
                    } catch (e: SurfaceClosedException) {
                        // release only the surfaces that were acquired before the failure
                        for (previous in index - 1 downTo 0) {
                            surfaces[previous].decrementUseCount()
                        }
                        throw e
                    }
                }
                // Stored only after every surface has been acquired; an empty list is stored as it
                // is, with no use counts changed.
                wrapper.configuredSurfaces = surfaces
            }
            // A second call fails here, because the completer may be set only once.
            Checks.checkState("The openCaptureSessionCompleter can only set once!", wrapper.openCompleter == null)
            wrapper.openCompleter = completer

            (session.callback as CameraSession).applyConfig(executor)

            // The returned text names this operation using the session's string form.
            description = "openCaptureSession[session=$wrapper]"
        }
        return description
    }
}
