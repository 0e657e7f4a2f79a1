/*
 * Executes one short callback step chosen by an integer code, so a single Runnable class can be
 * posted to executors or handlers for many unrelated jobs. These jobs include delivering results
 * to observers, completing or timing out futures, wiring surfaces and textures into slots, routing
 * video codec errors and format changes, and finishing a scheduled job. Both fields are cast on
 * every run to the types the chosen branch expects, so the code given at construction must match
 * the objects given, or run throws ClassCastException. Each run performs exactly one branch and
 * returns, and the instance holds no state that changes between runs.
 */
package app.core

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.LongSparseArray
import android.view.Surface
import androidx.lifecycle.D_2
import app.accounts.ui.Logger
import app.callbacks.ArgRunnable
import app.concurrent.Completer
import app.fonts.FontLoader
import app.futures.SettableFuture
import app.guard.Guard
import app.listeners.ListenerHolder
import app.listeners.ListenerRegistry
import app.listeners.Owner
import app.live.LiveHolder
import app.output.OutputRegistry
import app.output.OutputWrapper
import app.output.SurfaceOutput
import app.pipeline.PipelineHolder
import app.pipeline.PipelineProcessor
import app.pipeline.PipelineSlot
import app.pipeline.PipelineStage
import app.pipeline.SurfaceSink
import app.render.FrameListener
import app.render.SurfaceEntry
import app.render.SurfaceManager
import app.render.SurfaceSlot
import app.result.ValueResult
import app.sparse.SparseBuilder
import app.sparse.SparseUtils
import app.support.ConcatHelper
import app.tasks.Task
import app.text.StringBuilderUtils
import app.util.Consumer
import app.video.EncoderCallback
import app.video.FormatRunnable
import app.video.Frame
import app.video.VideoCallback
import app.video.VideoCodec
import app.video.VideoPool
import app.video.VideoSession
import app.video.VideoSink
import app.video.VideoState
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

// Runs one of several small tasks, selected by [type], on [target] and [argument].
class DispatchRunnable : Runnable {
    /**
     * Selects the branch in run: 0 to 28 have their own branches, and any other value falls
     * through to finishing a job.
     */
    @JvmField val type: Int
    /**
     * The object acted on; its expected type depends on type, and only type 21 accepts null here.
     */
    @JvmField val target: Any?
    @JvmField val argument: Any?

    constructor(type: Int, target: Any?, observer: Any?) {
        // The third argument becomes argument, the data or helper the branch uses with target;
        // types 11, 18 and 26 accept null for it.
        this.type = type
        this.target = target
        argument = observer
    }

    /**
     * Shortcut for type 21: the value becomes target and the observer becomes argument, the
     * reverse of the parameter order of the first constructor.
     */
    constructor(observer: Observer, value: ValueResult?) {
        type = 21
        argument = observer
        target = value
    }

    override fun run() {
        val subject = target
        val payload = argument
        when (type) {
            0 -> {
                // Type 0 forwards the stored result's value. An ExecutionException or
                // InterruptedException thrown inside the try goes to the observer's onError, and
                // any other exception propagates.
                val result = (subject as LoadTokenStateState).result
                val observer = payload as Observer
                try {
                    observer.onChanged(result.value)
                } catch (e: ExecutionException) {
                    observer.onError(e)
                } catch (e: InterruptedException) {
                    observer.onError(e)
                }
                return
            }
            1 -> {
                val entry = subject as TokenBalanceFetch
                val backStackRecords = payload as String
                try {
                    // Type 1 blocks until the surface's future completes. Only then is the active
                    // count decremented and the entry released with the new active count and the
                    // current total.
                    entry.future.get()
                    entry.release(TokenBalanceFetch.activeCount.decrementAndGet(), TokenBalanceFetch.totalCount.get(), "Surface terminated")
                } catch (e: Exception) {
                    // An exception from get or from release lands here. The stack text passed as
                    // argument is logged, then an IllegalArgumentException carrying the closed
                    // flag and use count is thrown while the entry's lock is held.
                    Logger.error("DeferrableSurface", "Unexpected surface termination for $entry\nStack Trace:\n$backStackRecords")
                    synchronized(entry.lock) {
                        val message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", entry, entry.closed, entry.count)
                        throw IllegalArgumentException(message, e)
                    }
                }
                return
            }
            2 -> {
                val tokenUpdateFetch = subject as SettableFuture
                val entry3 = payload as Completer
                // Type 2 is a timeout check that does nothing if the future already finished.
                // Otherwise the completer fails first, and the future is then cancelled with
                // interruption allowed.
                if (tokenUpdateFetch.isDone.not())
                {
                    entry3.setException(TimeoutException("Cannot complete surfaceList within 5000"))
                    tokenUpdateFetch.cancel(true)
                }
                return
            }
            3 -> {
                val contentBlockingSetting = subject as LiveHolder
                val adService = payload as GatedObserver
                (contentBlockingSetting.liveData as D_2).i(adService)
                return
            }
            4 -> {
                val contentBlockingSetting = subject as LiveHolder
                val accountDao = payload as Completer
                // Type 4 completes the completer with the stored value's value, or fails it with
                // IllegalStateException when d() returns null.
                val updatePriceStatus = (contentBlockingSetting.liveData as D_2).d() as TokenViewModel?
                if (updatePriceStatus == null)
                {
                    accountDao.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                }
                else
                {
                    accountDao.set(updatePriceStatus.value)
                }
                return
            }
            5 -> {
                val adService = subject as GatedObserver
                val updatePriceStatus = payload as TokenViewModel
                // Type 5 forwards only while the active flag is set, so values arriving after the
                // observer is deactivated are dropped.
                if (adService.active.get())
                {
                    adService.observer.onChanged(updatePriceStatus.value)
                }
                return
            }
            6 -> {
                val backingRunnable = subject as Runnable
                val backStackRecords = payload as Guard
                // Type 6 releases the guard in finally, so the guard is freed even when the task
                // throws.
                try {
                    backingRunnable.run()
                } finally {
                    backStackRecords.release()
                }
                return
            }
            7 -> {
                val manager = subject as SurfaceEntry
                val surfaceSlot = payload as SurfaceSlot
                // Type 7 attaches a slot to a surface entry. The entry's config and a new Task are
                // stored on the slot under its lock, and the dirty flag is read in the same
                // critical section.
                val surfaceListenerCallback = manager.config
                val surfaceListenerCallback2 = Task(1, manager, surfaceSlot)
                val dirty: Boolean
                synchronized(surfaceSlot.lock) {
                    surfaceSlot.pendingConfig = surfaceListenerCallback
                    surfaceSlot.pendingCallback = surfaceListenerCallback2
                    dirty = surfaceSlot.dirty
                }
                // flush runs after the lock is released, and only when the slot was dirty at the
                // moment of the swap.
                if (dirty) {
                    surfaceSlot.flush()
                }
                val placeholder = surfaceSlot.surface
                val surfaceManager = manager.manager
                surfaceManager.setActive(true)
                surfaceManager.ensureReady()
                val list = surfaceManager.surfaces
                // The placeholder is added only if the surface is not already mapped, so an
                // existing mapping for it is kept.
                if (list.containsKey(placeholder).not())
                {
                    list.put(placeholder, SurfaceManager.PLACEHOLDER)
                }
                // The slot's surface is recorded in the entry's slots only after the manager has
                // been activated and readied.
                manager.slots.put(surfaceSlot, placeholder)
                return
            }
            8 -> {
                val entry = subject as SurfaceEntry
                val surfaceOutput = payload as SurfaceOutput
                // Type 8 creates a texture-backed Surface for an output. frameCount grows by one
                // per call, and the manager is activated and readied before its textureId is read.
                entry.frameCount++
                val surfaceManagerSubsidiary = entry.manager
                surfaceManagerSubsidiary.setActive(true)
                surfaceManagerSubsidiary.ensureReady()
                val i = surfaceManagerSubsidiary.textureId
                val surfaceTexture = SurfaceTexture(i)
                val size = surfaceOutput.size
                // The texture's buffer takes the output's width and height; for example, a
                // 1280x720 output gives a 1280x720 buffer.
                surfaceTexture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(surfaceTexture)
                // The FrameListener gets the entry, texture and surface together. The entry is
                // registered as the frame-available listener afterwards, with callbacks delivered
                // on the entry's handler.
                surfaceOutput.bind(surface, entry.config, FrameListener(entry, surfaceTexture, surface))
                surfaceTexture.setOnFrameAvailableListener(entry, entry.handler)
                return
            }
            9 -> {
                val slot = subject as SurfaceSlot
                // Type 9 reads the consumer from the reference when it runs, so whichever consumer
                // is stored at that moment receives the wrapped slot.
                val atomicReference = payload as AtomicReference<*>
                (atomicReference.get() as Consumer).accept(OutputWrapper(slot))
                return
            }
            10 -> {
                val pipelineStage = subject as PipelineStage
                val theme = payload as Frame
                // Type 10 does not handle the frame here; it posts an ArgRunnable with code 9 onto
                // the stage's executor.
                pipelineStage.executor.execute(ArgRunnable(theme, 9))
                return
            }
            11 -> {
                val pipelineHolder = subject as PipelineHolder
                // Type 11 refreshes only when the payload is the same instance as the holder's
                // current value; a null payload matches only a null current value.
                val paramObject = payload as TokenBalanceFetch?
                if (paramObject === pipelineHolder.current)
                {
                    pipelineHolder.refresh()
                }
                return
            }
            12 -> {
                val pipelineSlot = subject as PipelineSlot
                val registry: BaseSlotRegistry = payload as SlotRegistry
                // Type 12 drops the slot from both the owner's listeners and the pending
                // collection.
                registry.owner.listeners.remove(pipelineSlot)
                registry.pending.remove(pipelineSlot)
                return
            }
            13 -> {
                // Type 13 requires the processor's sink to be a SurfaceSink, or the cast throws.
                val processor = subject as PipelineProcessor
                val surface = payload as Surface
                (processor.sink as SurfaceSink).setSurface(surface)
                return
            }
            14 -> {
                val sparseBuilder = subject as SparseBuilder
                val longSparseArray = payload as LongSparseArray<*>
                SparseUtils.fill(sparseBuilder, longSparseArray)
                return
            }
            15 -> {
                val fontLoader = subject as FontLoader
                val tokenUpdateStatus = payload as Typeface
                fontLoader.onFontLoaded(tokenUpdateStatus)
                return
            }
            16 -> {
                val videoCodec = subject as VideoCodec
                val videoCallbackV2 = payload as VideoCallback
                // Types 16, 17 and 19 each remove one registration from a collection held by the
                // codec or the pool.
                videoCodec.activeCallbacks.remove(videoCallbackV2)
                return
            }
            17 -> {
                val videoCodec = subject as VideoCodec
                val output = payload as Completer
                videoCodec.pendingCompleters.remove(output)
                return
            }
            18 -> {
                // Type 18 notifies the observer stored as the map entry's key, not its value,
                // passing the nullable result.
                val anyEntry = subject as Map.Entry<*, *>
                val tag = payload as ValueResult?
                (anyEntry.key as Observer).onChanged(tag)
                return
            }
            19 -> {
                val pool = subject as VideoPool
                val observer = payload as Observer
                pool.observers.remove(observer)
                return
            }
            20 -> {
                val pool = subject as VideoPool
                val future = payload as Completer
                // Type 20 completes with whatever pool.current holds when this runs, not when the
                // runnable was created.
                future.set(pool.current)
                return
            }
            21 -> {
                // Instances of type 21 come from the two-argument constructor, which stores the
                // observer in argument and the value in target.
                val observer = payload as Observer
                val value = subject as ValueResult?
                observer.onChanged(value)
                return
            }
            22 -> {
                val session = subject as VideoSession
                val e = payload as MediaCodec.CodecException
                val videoCodec2 = session.codec
                // Type 22 reports the codec error only for state ordinals 1 to 6. Ordinals 0, 7
                // and 8 ignore it, and any other ordinal throws IllegalStateException with the
                // state's name.
                when (ConcatHelper.ordinal(videoCodec2.state)) {
                    0, 7, 8 -> {}
                    1, 2, 3, 4, 5, 6 -> { videoCodec2.notifyError(1, e.message, e) }
                    else -> throw IllegalStateException("Unknown state: ${StringBuilderUtils.stateName(videoCodec2.state)}")
                }
                return
            }
            23 -> {
                val session = subject as VideoSession
                val mediaFormat = payload as MediaFormat
                // Type 23 drops a format change that arrives after a reset and logs a warning
                // instead.
                if (session.reset) {
                    Logger.warn(session.codec.tag, "Receives onOutputFormatChanged after codec is reset.")
                } else {
                    val videoCodec3 = session.codec
                    when (ConcatHelper.ordinal(videoCodec3.state)) {
                        0, 7, 8 -> {}
                        1, 2, 3, 4, 5, 6 -> {
                            val videoCallbackV22: EncoderCallback
                            val executor: Executor
                            // Callback and executor are read together under the codec lock so they
                            // belong to the same moment; the post itself happens outside the lock.
                            synchronized(session.codec.lock) {
                                videoCallbackV22 = videoCodec3.callback
                                executor = videoCodec3.executor
                            }
                            try {
                                executor.execute(FormatRunnable(videoCallbackV22, mediaFormat))
                            } catch (e2: RejectedExecutionException) {
                                // A rejected post is logged and swallowed, so the format change is
                                // not delivered but run returns normally.
                                Logger.errorWithCause(session.codec.tag, "Unable to post to the supplied executor.", e2)
                            }
                        }
                        else -> throw IllegalStateException("Unknown state: ${StringBuilderUtils.stateName(session.codec.state)}")
                    }
                }
                return
            }
            24 -> {
                val videoState = subject as EncoderCallback
                val videoState2 = payload as VideoState
                videoState.attach(videoState2)
                return
            }
            25 -> {
                val videoSink = subject as VideoSink
                val surface2 = payload as Surface
                videoSink.setSurface(surface2)
                return
            }
            26 -> {
                val videoViewModel = subject as ListenerRegistry
                // Type 26 stores the registry as the value, and a null payload clears it.
                val videoListItemViewModel = payload as OutputRegistry?
                videoViewModel.value = videoListItemViewModel
                return
            }
            27 -> {
                val updatePriceLambda = subject as UpdatePriceLambda
                val surfaceOutput = payload as SurfaceOutput
                // Type 27 requires the lambda's owner to be an Owner and registers the output with
                // its requests.
                val surfaceListener = updatePriceLambda.owner as Owner
                surfaceListener.requests.register(surfaceOutput)
                return
            }
            28 -> {
                val playerBinding = subject as ListenerHolder
                val jellyseerrProvider22 = payload as SurfaceOutput
                // Type 28 clears the active output and its config only if the payload is that same
                // instance. The releasable is released and cleared in every case, so a later call
                // finds it null and skips it.
                val jellyseerrProvider = playerBinding.activeOutput
                if (jellyseerrProvider != null && jellyseerrProvider === jellyseerrProvider22)
                {
                    playerBinding.activeOutput = null
                    playerBinding.activeConfig = null
                }
                val jellyseerrHttpSource = playerBinding.releasable
                if (jellyseerrHttpSource != null)
                {
                    jellyseerrHttpSource.release()
                    playerBinding.releasable = null
                }
                return
            }
            else -> {
                // Every type outside 0 to 28 ends here: passing false to jobFinished tells the
                // JobService not to reschedule the job.
                val service = subject as JobInfoSchedulerService
                val parameters = payload as JobParameters
                service.jobFinished(parameters, false)
                return
            }
        }
    }
}
