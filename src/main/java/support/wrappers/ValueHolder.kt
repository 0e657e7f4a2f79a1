/*
 * Wraps one value with a kind tag and implements many unrelated callback and adapter interfaces on
 * top of it. Each secondary constructor chooses the object to wrap and the kind to record, and
 * each interface method casts value to the type it needs. A method that casts value fails with
 * ClassCastException when the holder was built for another kind. toString, onSuccess and onFailure
 * also branch on kind. The state-flow form shares one MutableStateFlow and changes it only through
 * the compare-and-set loop in updateState.
 */
package support.wrappers

import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Parcel
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.E_2
import animation.ContentInfoWrapper
import animation.Element
import animation.Interpolator
import animation.InterpolatorAdapter
import animation.Segment
import animation.SpringCurve
import animation.Vec
import app.accounts.ui.Logger
import app.core.HeaderList
import app.ui.BitmapUtils
import cache.CacheWriter
import camera.CaptureSession
import camera.ConcatHelper
import camera.SessionWrapper
import fingerprint.FingerprintFragment
import fingerprint.VectorHelper
import futures.Observer
import app.cache2.CacheKey
import app.cache2.CacheValue
import app.cache2.ImageCache
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.MutableStateFlow
import menu.MenuBuilder
import menu.MenuCallback
import menubar.MenuPresenter
import menuhost.MenuHandler
import remote.Callback
import resources.ResourceHelper
import services.ClientSettings
import services.ConnectionOptions
import services.ServiceCallback
import services.ServiceClient
import services.ServiceStub
import state.Failed
import state.Idle
import state.Loaded
import state.Pending
import state.UiState
import tasks.OnCompleteListener
import tasks.Task
import tasks.TaskListener
import textinput.EditTextHelper
import v4.ParcelHelper
import viewcompat.LegacyViewWrapper

/**
 * Kinds set by the constructors below are 0 ContentInfo, 1 view wrapper, 3 shared preferences, 5
 * segment table, 6 spring curve, 7 interpolator adapter, 18 state flow, 20 connection options and
 * 27 edit text helper.
 */
open class ValueHolder(val value: Any?, val kind: Int) : TokenDraft, Interpolator, ContentInfoWrapper, ImageCache, OnCompleteListener, MenuCallback, MenuPresenter, Callback, E_2, Observer {
    /**
     * settings is not kept; only options becomes the value that accept later writes into the
     * parcel.
     */
    constructor(settings: ClientSettings, options: ConnectionOptions) : this(options, 20)
    /**
     * Writes the client's interface token, a callback binder built around the task listener, the
     * optional options and a null binder into a fresh Parcel, then passes it to the client's
     * transact with code 2; the receiving side reads these entries in the same order.
     */
    override fun accept(target: Any?, completion: Any?) {
        val stub: ServiceStub = target as ServiceStub
        val taskSource: TaskListener = completion as TaskListener
        val callback: ServiceCallback = ServiceCallback(taskSource, 1)
        val client = stub.q() as ServiceClient
        val options = value as ConnectionOptions
        val parcel: Parcel = Parcel.obtain()
        parcel.writeInterfaceToken(client.descriptor)
        val flags = ParcelHelper.flags
        parcel.writeStrongBinder(callback)
        ParcelHelper.writeOptional(parcel, options)
        parcel.writeStrongBinder(null as IBinder?)
        client.transact(parcel, 2)
    }

    /**
     * Starts in Idle; getState and updateState work only on holders made by this constructor.
     */
    constructor() : this(MutableStateFlow(Idle), 18) {

    }
    fun getState(): UiState {
        return (value as MutableStateFlow<UiState>).value
    }
    /**
     * Retries until compareAndSet succeeds, so a concurrent change between reading and writing
     * makes the loop re-read the flow and decide again.
     */
    fun updateState(newState: UiState) {
        val flow = value as MutableStateFlow<UiState>
        var current: UiState
        var next: UiState
        do {
            val value: UiState = flow.value
            current = value
            next = value
            // Pending and Idle are always replaced, e.g. Idle followed by updateState(Loaded
            // version 1) stores the new Loaded.
            val replace = next is Pending || next == Idle
            next = if (replace) {
                newState;
            } else  {
                if (next is Loaded) {
                    val loaded = next
                    val newVersion = newState.version
                    val oldVersion = loaded.version
                    // A newer version wins, e.g. stored version 3 with new version 5 is replaced,
                    // while a new version of 3 or lower keeps the stored state.
                    if (newVersion > oldVersion) {
                        newState;
                    } else continue
                } else {
                    // continue jumps to the loop test with next still equal to current, so the
                    // compareAndSet rewrites the same Failed state and the loop ends with nothing
                    // changed; the stale Loaded case above ends the same way.
                    if (next is Failed) {
                        continue;
                    }
                    // Any UiState that is not Pending, Idle, Loaded or Failed throws here.
                    throw NoWhenBranchMatchedException()
                }
            }
        } while (!flow.compareAndSet(current, next))

    }

    /**
     * Receives a new icon state as an Int, swaps the icon drawable and text colour to match, and
     * restarts the 2000 ms reset timer.
     */
    override fun r(o: Any?) {
        val integer: Int = o as Int
        val fragment = value as FingerprintFragment
        val handler: Handler = fragment.handler
        val resetRunnable: Runnable = fragment.resetRunnable
        // Cancelling the posted reset first means only the timer from the latest call stays
        // pending.
        handler.removeCallbacks(resetRunnable)
        val intValue = integer
        if (fragment.iconView != null) {
            val previous = fragment.stateHolder.lastState
            val context: Context? = fragment.currentContext()
            var drawable: Drawable? = null
            if (context == null) {
                Log.w("FingerprintFragment", "Unable to get asset. Context is null.")
            } else {
                // drawable resource ids for the icon transitions
                var resId = 2131230827
                // Transitions 0 to 1, 2 to 1 and 1 to 3 use the first resource id, 1 to 2 uses the
                // second, and any other pair finds no drawable.
                if (previous == 0 && intValue == 1) {
                    drawable = ResourceHelper.getDrawable(context, resId)
                } else if (previous != 1 || intValue != 2) {
                    if (previous == 2 && intValue == 1) {
                        drawable = ResourceHelper.getDrawable(context, resId)
                    } else if (previous == 1 && intValue == 3) {
                        drawable = ResourceHelper.getDrawable(context, resId)
                    }
                } else {
                    resId = 2131230826
                    drawable = ResourceHelper.getDrawable(context, resId)
                }
            }
            if (drawable != null) {
                val icon: ImageView? = fragment.iconView
                icon?.setImageDrawable(drawable)
                // The drawable is animated only for the 1 to 2 and 2 to 1 transitions; the other
                // pairs just set a static image.
                if ((previous != 0 || intValue != 1) && (previous == 1 && intValue == 2 || previous == 2 && intValue == 1)) {
                    VectorHelper.startAnimation(drawable)
                }
                // lastState moves forward only when a drawable was found, so an unlisted
                // transition or a null context leaves the old state as the base for the next call.
                fragment.stateHolder.lastState = intValue
            }
        }
        val intValue1 = integer
        val statusView: TextView? = fragment.statusView
        if (statusView != null) {
            // Only state 2 uses the highlight colour; every other state resets the text to the
            // plain colour.
            statusView.setTextColor(if (intValue1 == 2) fragment.highlightTextColor else fragment.plainTextColor)
        }
        handler.postDelayed(resetRunnable, 2000L)
    }

    /**
     * With a vector a HeaderList drives the adapter; without one a spring-curve holder built from
     * the same two floats does, and both are wrapped as kind 7.
     */
    constructor(first: Float, second: Float, vector: Vec?) : this(
        InterpolatorAdapter(
            if (vector != null) {
                HeaderList(first, second, vector) as Interpolator
            } else {
                ValueHolder(first, second) as Interpolator
            }
        )
        , 7
    )
    constructor(first: Float, second: Float) : this(SpringCurve(first, second, 0.01f), 6)
    /**
     * The three arrays go through buildSegments first, so the holder keeps only the finished
     * segment table.
     */
    constructor(types: IntArray, stops: FloatArray, points: Array<FloatArray>) : this(buildSegments(types, stops, points), 5)
    constructor(text: EditText) : this(EditTextHelper(text), 27)
    constructor(info: ContentInfo) : this(info, 0)
    override fun toContentInfo(): ContentInfo? {
        return value as ContentInfo?
    }
    override fun getClip(): ClipData? {
        return (value as ContentInfo).getClip()
    }
    override fun getSource(): Int {
        return (value as ContentInfo).getSource()
    }
    override fun getFlags(): Int {
        return (value as ContentInfo).getFlags()
    }
    /**
     * Only kind 0 gets the ContentInfoCompat wrapper text; every other kind falls back to the
     * default Object form.
     */
    override fun toString(): String {
        when (kind) {
            0 -> {
                return "ContentInfoCompat{" + value.toString() + "}"
            }
        }
        return super.toString()
    }

    /**
     * Forwards to the wrapped CacheWriter, adding the bitmap's size as measured by
     * BitmapUtils.sizeOf.
     */
    override fun put(key: CacheKey, bitmap: Bitmap, map: Map<*, *>?) {
        (value as CacheWriter).store(key, bitmap, map, BitmapUtils.sizeOf(bitmap))
    }

    override fun get(key: CacheKey): CacheValue? {
        return null
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            25 -> {
                val ignored = result as Void?
            }
            else -> {
                val ignored = result as Void?
            }
        }
    }

    /**
     * This and the other Interpolator methods delegate to the wrapped InterpolatorAdapter, so they
     * work only for kind 7 holders.
     */
    override fun valueAt(playTime: Long, start: Vec, end: Vec, velocity: Vec): Vec {
        return (value as InterpolatorAdapter).valueAt(playTime, start, end, velocity)
    }

    override fun endVelocity(start: Vec, end: Vec, velocity: Vec): Vec {
        return (value as InterpolatorAdapter).endVelocity(start, end, velocity)
    }

    override fun isInfinite(): Boolean {
        value as InterpolatorAdapter
        return false
    }

    override fun durationNanos(start: Vec, end: Vec, velocity: Vec): Long {
        return (value as InterpolatorAdapter).durationNanos(start, end, velocity)
    }

    /**
     * Returns the wrapped spring curve whatever the index, so a kind 6 holder serves as a single
     * element.
     */
    override fun get(index: Int): Element {
        return value as SpringCurve
    }

    override fun update(position: Int) {}

    /**
     * Kind 25 handles a failed capture session open; every other kind treats value as a
     * SessionWrapper that failed.
     */
    override fun onFailure(error: Throwable) {
        when (kind) {
            25 -> {
                // The session's own lock is held while its opener is released and its state is
                // checked, so no other holder of that lock sees a half-updated state.
                synchronized((value as CaptureSession).lock) {
                    ((value as CaptureSession).opener.session as SessionWrapper).release()
                    val state = ConcatHelper.ordinalOf((value as CaptureSession).state)
                    // Only states with ordinals 3, 5 or 6 are logged and reset, and a
                    // CancellationException never triggers the reset.
                    if ((state == 3 || state == 5 || state == 6) && error !is CancellationException) {
                        Logger.log(
                            "CaptureSession",
                            "Opening session with fail " + ConcatHelper.nameOf((value as CaptureSession).state),
                            error
                        )
                        (value as CaptureSession).resetState()
                    }
                }
            }
            else -> {
                val session = value as SessionWrapper
                session.notifyClosed()
                val registry = session.registry
                // The snapshot is walked in order and the walk stops at this session, so only
                // sessions listed before it are also notified as closed.
                for (other in registry.snapshot() as ArrayList<SessionWrapper>) {
                    if (other === session) {
                        break
                    }
                    other.notifyClosed()
                }
                // Removal happens under the registry lock after the notifications, so a later
                // snapshot no longer includes this session.
                synchronized(registry.lock) {
                    (registry.sessions as LinkedHashSet<Any?>).remove(session)
                }
            }
        }
    }

    override fun velocityAt(playTime: Long, start: Vec, end: Vec, velocity: Vec): Vec {
        return (value as InterpolatorAdapter).velocityAt(playTime, start, end, velocity)
    }

    override fun onModeChange(menu: MenuBuilder) {
        val callback = (value as ActionMenuView).x
        // When the view's x field is null the mode change is dropped.
        if (callback != null) {
            callback.onModeChange(menu)
        }
    }

    /**
     * On API 30 and above an InsetsWrapper is used and given the view; older platforms get
     * LegacyViewWrapper. Both are stored as kind 1.
     */
    constructor(target: View) : this(
        if (Build.VERSION.SDK_INT >= 30) InsetsWrapper(target, 5).apply {
            this.view = target
        } else {
            LegacyViewWrapper(target, 5)
        }
        ,1
        )

    /**
     * Offers the item to each handler in the toolbar's list and stops at the first whose provider
     * handles it; false means none did or no listener is set.
     */
    override fun onItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener: MenuPresenter? = (value as ActionMenuView).D
        if (listener != null) {
            val toolbar = (listener as ValueHolder).value as Toolbar
            for (handler in toolbar.L.c as CopyOnWriteArrayList<MenuHandler>) {
                if (handler.provider.handle()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens a private shared preferences file as kind 3, then uses a marker file in the no-backup
     * directory to spot preferences that exist without the marker; the log message calls this an
     * app restore.
     */
    constructor(context: Context) : this(context.getSharedPreferences("com.google.android.gms.appid", 0),3) {
        val noBackupDir = ResourceHelper.noBackupDir(context);
        val noBackupFile = File(noBackupDir,"com.google.android.gms.appid-no-backup");
        if (!noBackupFile.exists()) {
            try {
                // createNewFile returns false if the file already exists, so only the call that
                // actually creates the marker inspects and may clear the preferences.
                if (noBackupFile.createNewFile()) {
                    val map = synchronized(this) {
                        val prefs = value as SharedPreferences
                        prefs.getAll();
                    }
                    val restored = !map.isEmpty()
                    if (restored) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            val prefs = value as SharedPreferences;
                            // commit writes synchronously, so the preferences are empty before the
                            // constructor returns.
                            prefs.edit().clear().commit();
                        }
                    }
                }
            } catch (e: IOException) {
                // Level 3 is Log.DEBUG, so the IOException is logged only when debug logging is on
                // for that tag, and it is otherwise ignored.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }
    /**
     * Releases one count on the wrapped latch each time a task completes, whatever its outcome.
     */
    override fun onComplete(task: Task?) {
        (value as CountDownLatch).countDown()
    }
    companion object {
        /**
         * Builds one row of segments for each interval between neighbouring stops. Each segment
         * joins a coordinate pair at one stop to the same pair at the next stop, so points needs
         * one row per stop and types needs one entry per interval.
         */
        private fun buildSegments(types: IntArray, stops: FloatArray, points: Array<FloatArray>): Array<Array<Segment?>?> {
            val count = stops.size - 1
            val segments = arrayOfNulls<Array<Segment?>>(count)
            var flipMode = 1
            var mode = 1
            for (index in 0 until count) {
                val type = types[index]
                // Types map to modes as 0 to 3, 1 to 1, 2 to 2, 4 to 4 and 5 to 5; an unknown type
                // keeps the previous interval's mode.
                if (type == 0) {
                    mode = 3
                } else if (type == 1) {
                    flipMode = 1
                    mode = flipMode
                } else if (type == 2) {
                    flipMode = 2
                    mode = flipMode
                } else if (type == 3) {
                    // Type 3 toggles between 1 and 2 starting from the last 1 or 2 chosen, e.g.
                    // types 3, 3 give modes 2 then 1.
                    flipMode = if (flipMode == 1) 2 else 1;
                    mode = flipMode
                } else if (type == 4) {
                    mode = 4
                } else if (type == 5) {
                    mode = 5
                }
                val row = points[index]
                // Rounds up to whole pairs, e.g. a row of 4 floats gives 2 segments and a row of 5
                // gives 3.
                val pairCount = row.size / 2 + row.size % 2
                val rowSegments = arrayOfNulls<Segment>(pairCount)
                for (pair in 0 until pairCount) {
                    val offset = pair * 2
                    val next = index + 1
                    val offsetNext = offset + 1
                    rowSegments[pair] = Segment(
                        mode, stops[index], stops[next],
                        points[index][offset], points[index][offsetNext],
                        points[next][offset], points[next][offsetNext]
                    )
                }
                segments[index] = rowSegments
            }
            return segments
        }

    }
}
