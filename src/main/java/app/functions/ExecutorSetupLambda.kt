package app.functions

import controller.LifecycleController

import results.ResultCallback

import runtime.WritableState

import app.accounts.ui.MainThreadChecks

import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

class ExecutorSetupLambda(
    private val controller: LifecycleController,
    private val executor: ExecutorService,
    private val lifecycleOwner: androidx.lifecycle.t_2,
    private val isInvalid: WritableState,
    private val latestCallback: ResultCallback,
    private val latestOnImageCaptured: (Any?) -> Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A new task is built on every call, so the identity check below differs from the current
     * analyzer on each run and the analyzer is always set again.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val task = ExecutorTask(isInvalid, AtomicBoolean(false), latestCallback, latestOnImageCaptured)
        // The controller's analyzer, executor and lifecycle owner must only be touched on the main
        // thread.
        MainThreadChecks.check()
        val currentTask = controller.analyzer
        // Only re-register the analyzer when the task or the executor changed
        if (currentTask !== task || controller.analysisExecutor !== executor) {
            controller.analysisExecutor = executor
            controller.analyzer = task
            controller.analysis.setAnalyzer(executor, task)
        }
        MainThreadChecks.check()
        controller.lifecycleOwner = lifecycleOwner
        // Binding happens after the lifecycle owner is assigned, so start sees the new owner.
        controller.start(null)
    }
}
