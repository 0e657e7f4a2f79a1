package app.functions

import androidx.camera.view.LifecycleCameraController

import com.google.mlkit.vision.barcode.BarcodeScanner

import androidx.compose.runtime.MutableState

import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

class ExecutorSetupLambda(
    private val controller: LifecycleCameraController,
    private val executor: ExecutorService,
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val isInvalid: MutableState<Boolean>,
    private val latestCallback: BarcodeScanner,
    private val latestOnImageCaptured: (Any?) -> Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A new task is built on every call, so the identity check below differs from the current
     * analyzer on each run and the analyzer is always set again.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val task = ExecutorTask(isInvalid, AtomicBoolean(false), latestCallback, latestOnImageCaptured)
        // The controller's analyzer, executor and lifecycle owner must only be touched on the main
        // thread; the public calls check it.
        controller.setImageAnalysisAnalyzer(executor, task)
        // Binding happens after the analyzer is set, so start sees the new analyzer.
        controller.bindToLifecycle(lifecycleOwner)
    }
}
