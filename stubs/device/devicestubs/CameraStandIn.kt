// Stand-in for the device's camera and ML Kit's barcode detector, which Robolectric does not have
// (no camera service; ML Kit's detector is a native Android library). Robolectric shadows that a
// test registers with @Config(shadows = [...all in this file], instrumentedPackages = ["com.google.mlkit"]):
// the camera permission is granted or denied as the test says, the camera controller records the
// app's image analyzer and whether it was started, and show(text) hands that analyzer one frame
// holding a QR code of the text (made with zxing); the detector reads the frame with zxing.
// The tests and the start command install it; the app never does.
package devicestubs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.lifecycle.LifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

object CameraStandIn {
    /** How many times the app started the camera (bound it to a lifecycle). */
    @Volatile @JvmStatic var started = 0
    @Volatile internal var analyzer: Pair<Executor, ImageAnalysis.Analyzer>? = null

    /** Grants or denies the camera permission, as the user would. */
    fun allow(granted: Boolean) {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        if (granted) app.grantPermissions(Manifest.permission.CAMERA) else app.denyPermissions(Manifest.permission.CAMERA)
    }

    /** Answers the app's last permission request with the grant set by [allow]. */
    fun answerRequest(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: error("no permission was requested")
        val granted = activity.checkSelfPermission(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { granted })
    }

    fun reset() {
        started = 0
        analyzer = null
    }

    /** Puts a QR code of [text] before the camera: one frame goes to the app's analyzer. */
    fun show(text: String) {
        val (executor, analyzer) = analyzer ?: error("the camera is not running")
        val size = 400
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val luma = ByteArray(size * size) { i -> if (matrix[i % size, i / size]) 0 else 255.toByte() }
        val image = FrameImage(size, size, luma)
        executor.execute { analyzer.analyze(proxy(image)) }
    }

    private fun proxy(image: FrameImage): ImageProxy {
        val info = Proxy.newProxyInstance(ImageInfo::class.java.classLoader, arrayOf(ImageInfo::class.java)) { _, m, _ ->
            when (m.name) { "getRotationDegrees", "getFlashState" -> 0; "getTimestamp" -> 0L; else -> null }
        }
        return Proxy.newProxyInstance(ImageProxy::class.java.classLoader, arrayOf(ImageProxy::class.java)) { _, m, _ ->
            when (m.name) {
                "getImage" -> image; "getImageInfo" -> info; "getFormat" -> image.format
                "getWidth" -> image.width; "getHeight" -> image.height; else -> null
            }
        } as ImageProxy
    }

    /** A camera frame in YUV_420_888: the QR code in the luma plane, grey chroma. */
    internal class FrameImage(private val w: Int, private val h: Int, val luma: ByteArray) : Image() {
        private class FramePlane(private val bytes: ByteArray, private val stride: Int) : Plane() {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        }
        private val planes = arrayOf<Plane>(
            FramePlane(luma, w), FramePlane(ByteArray(w * h / 4) { 128.toByte() }, w / 2), FramePlane(ByteArray(w * h / 4) { 128.toByte() }, w / 2),
        )
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = planes
        override fun close() {}
    }

    /**
     * ML Kit's detector: reads the frame's luma plane with zxing (as a pure code: without that hint some
     * codes of long texts are not found); no code gives an empty list.
     */
    internal fun detector(): BarcodeScanner = Proxy.newProxyInstance(BarcodeScanner::class.java.classLoader, arrayOf(BarcodeScanner::class.java)) { _, m, args ->
        when (m.name) {
            "process" -> Tasks.forResult(decode((args!![0] as InputImage).mediaImage as FrameImage))
            "getDetectorType" -> 1
            else -> null
        }
    } as BarcodeScanner

    private fun decode(frame: FrameImage): List<Barcode> {
        val source = PlanarYUVLuminanceSource(frame.luma, frame.width, frame.height, 0, 0, frame.width, frame.height, false)
        val text = runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text }.getOrNull() ?: return emptyList()
        val barcode = Proxy.newProxyInstance(BarcodeSource::class.java.classLoader, arrayOf(BarcodeSource::class.java)) { _, m, _ ->
            when (m.name) {
                "getRawValue", "getDisplayValue" -> text; "getFormat" -> Barcode.FORMAT_QR_CODE
                "getValueType" -> Barcode.TYPE_TEXT; else -> null
            }
        } as BarcodeSource
        return listOf(Barcode(barcode))
    }
}

/** No camera service: CameraX's provider never comes up, so nothing real is opened. */
@Implements(ProcessCameraProvider::class)
class CameraProviderStandIn {
    companion object {
        /**
         * CameraX's own getInstance resolves to a usable provider; this one always fails, so any
         * code that waits on the provider gets an IllegalStateException instead.
         */
        @JvmStatic @Implementation
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            Futures.immediateFailedFuture(IllegalStateException("no camera service; the camera stand-in feeds frames"))
    }
}

/** Records the app's image analyzer. */
@Implements(CameraController::class)
open class CameraControllerStandIn {
    @Implementation
    fun setImageAnalysisAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
        CameraStandIn.analyzer = executor to analyzer
    }
}

/** Records that the camera started, and stops it (a subclass shadow extends its superclass shadow). */
@Implements(LifecycleCameraController::class)
class LifecycleCameraStandIn : CameraControllerStandIn() {
    /**
     * Only counts the call; unlike CameraX, no camera use cases are bound to the owner's
     * lifecycle, and the lifecycle is never observed.
     */
    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner) {
        CameraStandIn.started++
    }

    /**
     * Unlike CameraX, nothing is unbound here; dropping the analyzer makes a later show() fail
     * with "the camera is not running".
     */
    @Implementation
    fun unbind() {
        CameraStandIn.analyzer = null
    }
}

/** ML Kit's detector, without its native library. */
@Implements(BarcodeScanning::class)
class BarcodeScanningStandIn {
    companion object {
        /**
         * The options are ignored, unlike ML Kit, which detects only the formats they name; this
         * detector reads only QR codes.
         */
        @JvmStatic @Implementation
        fun getClient(options: BarcodeScannerOptions): BarcodeScanner = CameraStandIn.detector()
    }
}

/** ML Kit's input image, without its usage logger (which needs Play services' runtime). */
@Implements(InputImage::class)
class InputImageStandIn {
    companion object {
        /**
         * ML Kit rejects a rotation other than 0, 90, 180 or 270 with an IllegalArgumentException;
         * this stub passes any value through unchecked.
         */
        @JvmStatic @Implementation
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage = ReflectionHelpers.callConstructor(
            InputImage::class.java,
            ClassParameter.from(Image::class.java, image),
            ClassParameter.from(Int::class.javaPrimitiveType, image.width),
            ClassParameter.from(Int::class.javaPrimitiveType, image.height),
            ClassParameter.from(Int::class.javaPrimitiveType, rotationDegrees),
            ClassParameter.from(Matrix::class.java, null),
        )
    }
}
