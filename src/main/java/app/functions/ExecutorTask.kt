package app.functions

import android.util.Log
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The scanner's image analyzer: FrameAnalyzer's app part (its analyze), over the public ML Kit
 * calls that its inlined library body stood for. The first code read sets the flag and is handed
 * on; frames after that are closed unread, so one opening gives one result.
 */
@androidx.annotation.OptIn(ExperimentalGetImage::class)
class ExecutorTask(
    @JvmField val source: Any,
    @JvmField val target: Any,
    @JvmField val log: Any,
    @JvmField val analyzer: Any
) : ImageAnalysis.Analyzer {

    @Suppress("UNCHECKED_CAST")
    override fun analyze(imageProxy: ImageProxy) {
        // The fields are cast on every frame, so a wrong type fails here rather than at
        // construction.
        val listener = source as MutableState<Boolean>
        val free = target as AtomicBoolean
        val detector = log as BarcodeScanner
        val scanResult = analyzer as (Any?) -> Any?

        val image = imageProxy.image
        // This path and the listener queued at the end are the only places the proxy is handed
        // off, so any new early return must close it too.
        if (image == null || listener.value) {
            imageProxy.close()
            return
        }
        // compareAndSet lets only one caller through while the flag stays true, so the size line
        // is logged once rather than per frame.
        if (free.compareAndSet(false, true)) {
            Log.d("QrScanner", "first frame: ${imageProxy.width}x${imageProxy.height}, rot=${imageProxy.imageInfo.rotationDegrees}")
        }

        val rotationDegrees = imageProxy.imageInfo.rotationDegrees
        val frame = InputImage.fromMediaImage(image, rotationDegrees)
        // Detection is asynchronous, so analyze returns before any listener runs.
        detector.process(frame)
            .addOnSuccessListener { barcodes ->
                val raw = barcodes.firstOrNull { it.rawValue != null }?.rawValue
                // The flag is checked again because several frames can be in detection at once;
                // listeners run on the main thread, so only the first success to see it false sets
                // it and calls scanResult.
                if (raw != null && !listener.value) {
                    listener.value = true
                    scanResult(raw)
                }
            }
            .addOnFailureListener { Log.w("QrScanner", "barcode detection failed", it) }
            // This path never closes imageProxy itself; it is passed to the listener queued here.
            .addOnCompleteListener { imageProxy.close() }
    }
}
