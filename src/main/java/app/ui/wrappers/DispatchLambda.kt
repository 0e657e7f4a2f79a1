/*
 * Packs many unrelated zero-argument actions into one Function0 whose invoke picks a branch by the
 * integer kind and casts the single captured value to the type that branch needs. A caller pairs a
 * captured object with the matching kind, or passes just a function, which selects kind 11.
 * Branches range from one-line lookups and factory calls to longer routines: grouping movable
 * content entries by key, resuming a frame awaiter, sending state-change notifications, mounting
 * classpath directories and zip archives, and a focus search through modifier nodes. A captured
 * value of the wrong type for its kind fails with ClassCastException at the cast.
 */
package app.ui.wrappers

import android.database.sqlite.SQLiteOpenHelper
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import bindings.SourceBinding
import bindings.ViewAnchor
import brushes.ShaderBrushState
import collections.ScatterMap
import connections.SecureConnection
import drawing.CacheDrawNode
import drawing.DrawCache
import editing.InputTracker
import focus.FocusMoveCallback
import focus.FocusRequests
import focus.FocusTargetNode
import focus.FocusTransactions
import frames.DecaySpec
import frames.FrameClocks
import frames.TimedNode
import gestures.ClickHandler
import gestures.FocusableNode
import gestures.LongClickHandler
import geometry.PackedSize
import loading.LazyLoader
import locals.CompositionLocalReader
import modifiers.ModifierNode
import motion.FloatProvider
import motion.FloatProviderImpl
import navigation.DeepLink
import navigation.NavigationController
import navigation.NavigationGraph
import nodes.DelegatingNode
import nodes.NodeUtils
import observation.ObservedScopeMap
import observation.StateChangeObserver
import observers.BlockingObserver
import paths.toStoragePath
import physics.SplineDecay
import platform.Locals
import platform.OwnerView
import popup.PopupHostLayout
import resources.ArchiveEntry
import resources.ClasspathFileSystem
import resources.EndRecord
import resources.ZipEntryFilter
import resources.ZipFormat
import runtime.FrameRecomposer
import runtime.JoinedKey
import runtime.MovableContentGroup
import runtime.MovableEntry
import runtime.MultiValueMap
import runtime.RecomposerState
import rx.EventSource
import saving.SaveableEntry
import scrolling.ScrollableNode
import sessions.Session
import sessions.SessionHandle
import sqlite.DatabaseOpenHelper
import sqlite.DatabaseReference
import sqlite.HelperConfig
import storage.ArchiveFileSystem
import storage.buffered
import textinput.InputSession
import units.ScreenDensity
import vectors.ObjectVector
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.X509Certificate
import java.util.Collections
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlin.math.max
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Each instance carries one captured value and one branch selector, both read-only, so repeated
 * calls on one instance always run the same branch on the same input.
 */
class DispatchLambda(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Wraps a function as kind 11, so invoke calls it and expects a List back, turning a
     * peer-verification failure into an empty list.
     */
    constructor(function: Function0<Any?>) : this(function, 11)

    /**
     * Results come back as Any?, so callers must know what each kind yields: for example a Float
     * for 2, a Boolean for 18 and 26 to 28, and Unit for the side-effect branches.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (captured as ScreenDensity).scaled(125)
        1 -> (captured as ResultHolder).result
        // The provider is cast down to its implementation to reach its source, so any other
        // FloatProvider implementation fails here; the current number is narrowed to Float.
        2 -> (((captured as FloatProvider) as FloatProviderImpl).source.current() as Number).toFloat()
        3 -> {
            // Kind 3 groups entries by key: for three entries sharing a key, the first is stored
            // alone, the second turns the value into a list of both, and the third is appended to
            // that list.
            val entries = (captured as MovableContentGroup).entries
            val map = ScatterMap<Any, Any>(entries.size)
            for (i in 0 until entries.size) {
                val entry = entries[i] as MovableEntry
                var value: Any = entry
                // Entries with data are keyed by key and data together, so two entries with the
                // same key but different data land in separate buckets.
                val key: Any = if (entry.data != null) JoinedKey(entry.key, entry.data) else entry.key
                val index = map.findInsertIndex(key)
                // A negative index marks a free slot, stored as its bitwise complement.
                val isNew = index < 0
                // A free slot has no prior value, so grouping can only happen for a key already
                // present.
                val existing = if (isNew) null else map.values[index]
                if (existing != null) {
                    if (existing is MutableList<*>) {
                        (existing as MutableList<Any>).add(value)
                        value = existing
                    } else {
                        value = mutableListOf(existing, value)
                    }
                }
                // New keys go into the slot recovered by inverting the index, e.g. index -4 gives
                // slot 3; present keys only have their value replaced.
                if (isNew) {
                    val slot = index.inv()
                    map.keys[slot] = key
                    map.values[slot] = value
                } else {
                    map.values[index] = value
                }
            }
            // The map is wrapped as built, so a lookup yields either a single entry or a list of
            // entries in encounter order.
            MultiValueMap(map)
        }
        4 -> {
            val recomposer = captured as FrameRecomposer
            val continuation: Continuation<Unit>?
            synchronized(recomposer.stateLock) {
                // The awaiter is taken and the state checked under one lock; at or below
                // ShuttingDown the call throws with the recorded close cause instead of resuming.
                continuation = recomposer.takeFrameAwaiter()
                if ((recomposer.stateFlow.value as RecomposerState) <= RecomposerState.ShuttingDown) {
                    throw CancellationException(
                        "Recomposer shutdown; frame clock awaiter will never resume",
                        recomposer.closeCause
                    )
                }
            }
            // Resuming happens after the lock is released, so the awaiter's code does not run
            // while the lock is held; a null awaiter means nothing is resumed.
            continuation?.resume(Unit)
            Unit
        }
        // The service is looked up through the anchored view's context, so the anchor's target
        // must be a View or the cast throws.
        5 -> ((captured as ViewAnchor).target as View).context.getSystemService("input_method") as InputMethodManager
        // Each call builds a new connection on the session's view, with the full-editor flag off.
        6 -> BaseInputConnection((captured as InputSession).view, false)
        7 -> {
            captured as NavigationController
            NavigationGraph()
        }
        8 -> DeepLink(captured as String)
        9 -> (captured as LazyLoader).load()
        // The cast checks only that the capture is a List, not its element type, and returns it
        // unchanged.
        10 -> captured as List<*>
        11 -> {
            // Any exception other than an unverified peer propagates, and a result that is not a
            // List fails the cast.
            try {
                (captured as Function0<*>)() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
        }
        12 -> {
            val state = captured as ShaderBrushState
            val sizeState = state.sizeState
            // Only a non-empty size other than the marker value gets a shader.
            if ((sizeState.value as PackedSize).packed != 9205357640488583168L &&
                !PackedSize.isEmpty((sizeState.value as PackedSize).packed)
            ) {
                // A new shader is created from the packed size every time this branch runs;
                // nothing here keeps it.
                state.brush.createShader((sizeState.value as PackedSize).packed)
            } else {
                null
            }
        }
        13 -> {
            val binding = captured as SourceBinding
            // A fresh observer is subscribed on each call and returned, so the caller reads
            // upstream events through it.
            val observer = BlockingObserver()
            (binding.upstream as EventSource).subscribe(observer)
            observer
        }
        // The !! throws NullPointerException when the connection has no handshake; each
        // certificate must be an X509Certificate or the mapping throws ClassCastException.
        14 -> (captured as SecureConnection).handshake!!.peerCertificates()
            .map { it as X509Certificate }
        15 -> {
            val config = captured as HelperConfig
            // A fresh reference with no database is handed to the helper, so no open database is
            // shared between calls.
            val reference = DatabaseReference()
            reference.database = null
            val helper: SQLiteOpenHelper =
                DatabaseOpenHelper(config.context, config.name, reference, config.callback)
            // The logging mode from the config is applied before the helper is returned to the
            // caller.
            helper.setWriteAheadLoggingEnabled(config.useWriteAheadLogging)
            helper
        }
        16 -> {
            val entry = captured as SaveableEntry
            val saver = entry.saver
            // A null value throws IllegalArgumentException with the shown message, so the saver
            // only ever receives a non-null value.
            val value = requireNotNull(entry.value) { "Value should be initialized" }
            saver.save(entry, value)
        }
        17 -> {
            // Notifies every invalidated scope, repeating while changes are still pending.
            do {
                val observer = captured as StateChangeObserver
                synchronized(observer.scopeMaps) {
                    // The flag makes a nested call skip sending while an outer pass is running,
                    // and the finally clears it even if an onChanged callback throws; the outer
                    // loop still repeats while drainChanges reports more changes.
                    if (!observer.sendingNotifications) {
                        observer.sendingNotifications = true
                        try {
                            val maps = observer.scopeMaps
                            val size = maps.size
                            // The inner do-while runs its body before testing, so an empty list of
                            // scope maps must be skipped here.
                            if (size > 0) {
                                val content = maps.content
                                var i = 0
                                do {
                                    val scopeMap = content[i] as ObservedScopeMap
                                    val invalidated = scopeMap.invalidated
                                    val onChanged = scopeMap.onChanged
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // Groups 0 through lastIndex are scanned; e.g. a metadata
                                    // array of size 3 gives lastIndex 1, so groups 0 and 1.
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slot = metadata[group]
                                            // Each metadata byte below 0x80 marks an occupied slot.
                                            if ((slot.inv() shl 7 and slot and -9187201950435737472L) != -9187201950435737472L) {
                                                // For group below lastIndex the difference is
                                                // negative, its inverse non-negative, and the shift
                                                // gives 0, so count is 8; at group equal to
                                                // lastIndex the inverse of 0 is -1, the shift gives
                                                // 1, and count is 7.
                                                val count = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (j in 0 until count) {
                                                    // The slot's low byte is tested and then shifted
                                                    // away, so slot j of the group maps to element index
                                                    // group times 8 plus j.
                                                    if ((slot and 0xffL) < 128L) {
                                                        onChanged(elements[(group shl 3) + j])
                                                    }
                                                    slot = slot shr 8
                                                }
                                                // A count below 8 only happens at the final group,
                                                // so the scan ends there.
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastIndex) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Clearing after the scan means each invalidated element is
                                    // reported once per pass.
                                    invalidated.clear()
                                } while (++i < size)
                            }
                        } finally {
                            observer.sendingNotifications = false
                        }
                    }
                }
            } while (StateChangeObserver.drainChanges(captured as StateChangeObserver))
            Unit
        }
        18 -> {
            val layout = captured as PopupHostLayout
            val coordinates = layout.parentCoordinates
            (if (coordinates != null && coordinates.isAttached()) coordinates else null) != null &&
                layout.popupContentSize != null
        }
        19 -> SessionHandle(captured as Session)
        20 -> {
            val node = captured as CacheDrawNode
            // The cache is created on first use and stored back on the node, so later calls reuse
            // it.
            var cache = node.cache
            if (cache == null) {
                cache = DrawCache()
                node.cache = cache
            }
            // Reset runs only when graphics are missing, so a cache that already has a context is
            // returned untouched; the owner must be an OwnerView or the cast throws.
            if (cache.graphics == null) {
                val graphicsContext = (NodeUtils.requireOwner(node) as OwnerView).graphicsContext
                cache.reset()
                cache.graphics = graphicsContext
            }
            cache
        }
        21 -> {
            // Kind 21 returns the classpath roots as pairs of a file system and a path:
            // directories on the plain file system, then each jar mounted as an archive.
            val fileSystem = captured as ClasspathFileSystem
            val classLoader = fileSystem.classLoader
            val system = fileSystem.systemFileSystem
            // Only resources with the file protocol become directory roots; other URLs are
            // dropped.
            val directoryRoots = Collections.list(classLoader.getResources("")).mapNotNull { url ->
                if (url.protocol != "file") {
                    null
                } else {
                    system to File(url.toURI()).toStoragePath()
                }
            }
            // Each manifest resource marks one jar; only jar:file: URLs with a separator are
            // opened.
            val jarRoots = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                val location = url.toString()
                if (!location.startsWith("jar:file:")) {
                    return@mapNotNull null
                }
                val separator = location.indexOf("!")
                if (separator == -1) {
                    return@mapNotNull null
                }
                // Dropping the first four characters up to the separator turns
                // jar:file:/a/b.jar!/META-INF/MANIFEST.MF into file:/a/b.jar.
                val zipPath = File(URI.create(location.substring(4, separator))).toStoragePath()
                val filter = ZipEntryFilter
                // The handle stays open through the whole parse and is closed on both the success
                // and failure paths below.
                val handle = system.openReadOnly(zipPath)
                val archive = try {
                    // Scans back from the end for the end of central directory record.
                    var scanOffset = handle.size() - 22
                    // A 10-byte file gives a start of -12 and is rejected; a 100-byte file starts
                    // scanning at 78.
                    if (scanOffset < 0L) {
                        throw IOException("not a zip: size=" + handle.size())
                    }
                    // The scan covers at most 65536 bytes below the start, or down to 0 for
                    // smaller files; e.g. a start of 78 gives a stop of 0.
                    val stopOffset = max(scanOffset - 65536L, 0L)
                    var record: EndRecord
                    var commentLength = 0
                    while (true) {
                        val source = handle.source(scanOffset).buffered()
                        var found: EndRecord? = null
                        try {
                            // Fields are read only on a signature match; otherwise the source is
                            // closed and the offset moves back one byte.
                            if (source.readIntLe() == 101010256) {
                                val diskNumber = source.readShortLe().toInt() and 0xffff
                                val diskWithCentralDirectory = source.readShortLe().toInt() and 0xffff
                                val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                val totalEntryCount = source.readShortLe()
                                // Archives whose two entry counts differ or whose disk numbers are
                                // not both zero are rejected as spanned.
                                if (entryCount != (totalEntryCount.toInt() and 0xffff).toLong() ||
                                    diskNumber != 0 || diskWithCentralDirectory != 0
                                ) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                source.skip(4L)
                                // Reading as unsigned keeps offsets of 2^31 or more positive.
                                val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                commentLength = source.readShortLe().toInt() and 0xffff
                                found = EndRecord(entryCount, centralDirectoryOffset, commentLength)
                                source.readComment(commentLength)
                            }
                        } catch (e: Throwable) {
                            // The per-offset source is closed before the error is rethrown, so a
                            // failed read leaves no source open.
                            source.close()
                            throw e
                        }
                        source.close()
                        if (found != null) {
                            record = found
                            break
                        }
                        scanOffset += -1L
                        if (scanOffset < stopOffset) {
                            throw IOException("not a zip: end of central directory signature not found")
                        }
                    }
                    // A zip64 locator, if present, sits just before the end record.
                    val locatorOffset = scanOffset - 20
                    // The locator is only checked when its offset is above zero.
                    if (locatorOffset > 0L) {
                        handle.source(locatorOffset).buffered().use { locator ->
                            if (locator.readIntLe() == 117853008) {
                                val diskWithCentralDirectory = locator.readIntLe()
                                val zip64RecordOffset = locator.readLongLe()
                                // The total disk count must be 1 and the directory disk 0,
                                // otherwise the archive is rejected as spanned.
                                if (locator.readIntLe() != 1 || diskWithCentralDirectory != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                handle.source(zip64RecordOffset).buffered().use { zip64 ->
                                    val signature = zip64.readIntLe()
                                    // If the locator points at a record with the wrong signature,
                                    // the error reports both values in hex.
                                    if (signature != 101075792) {
                                        throw IOException(
                                            "bad zip: expected " + ZipFormat.hex(101075792) +
                                                " but was " + ZipFormat.hex(signature)
                                        )
                                    }
                                    zip64.skip(12L)
                                    val diskNumber = zip64.readIntLe()
                                    val diskWithDirectory = zip64.readIntLe()
                                    val entryCount = zip64.readLongLe()
                                    if (entryCount != zip64.readLongLe() || diskNumber != 0 || diskWithDirectory != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    zip64.skip(8L)
                                    val directoryOffset = zip64.readLongLe()
                                    // The zip64 values replace the entry count and directory
                                    // offset but keep the comment length taken from the end
                                    // record.
                                    record = EndRecord(entryCount, directoryOffset, commentLength)
                                }
                            }
                        }
                    }
                    val entries = ArrayList<ArchiveEntry>()
                    handle.source(record.centralDirectoryOffset).buffered().use { directory ->
                        val entryCount = record.entryCount
                        var index = 0L
                        // Reads exactly entryCount entries in sequence, starting at the directory
                        // offset.
                        while (index < entryCount) {
                            val entry = ZipFormat.readEntry(directory)
                            // An entry whose local header would lie at or past the central
                            // directory is rejected as a bad archive.
                            if (entry.offset >= record.centralDirectoryOffset) {
                                throw IOException("bad zip: local file header offset >= central directory offset")
                            }
                            // Only entries the filter accepts are kept for the index.
                            if (filter(entry)) {
                                entries.add(entry)
                            }
                            index += 1L
                        }
                    }
                    ArchiveFileSystem(zipPath, system, ZipFormat.buildIndex(entries))
                } catch (e: Throwable) {
                    // On failure a close error is attached as suppressed, so the original
                    // exception is the one thrown.
                    try {
                        handle.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                // On success a close failure is swallowed and the built archive is still returned.
                try {
                    handle.close()
                } catch (ignored: Throwable) {
                }
                // Each jar is mounted at ROOT, while each directory pairs the plain file system
                // with its own path.
                archive to ClasspathFileSystem.ROOT
            }
            // Directory roots come first, then jar roots, each in the class loader's resource
            // order.
            directoryRoots + jarRoots
        }
        22 -> (captured as ViewModelStoreOwner).savedStateHandlesVM
        23 -> {
            val tracker = captured as InputTracker
            val generation = tracker.generation
            val version = tracker.version
            // The version is bumped only while it still equals the tracker's generation: with
            // generation 5 and version 5 it becomes 6, and a later call sees 6 and does nothing.
            if (generation == version.read()) {
                version.write(version.read() + 1)
            }
            Unit
        }
        // The clock is taken from the scope's coroutine context.
        24 -> FrameClocks.clockOf((captured as CoroutineScope).coroutineContext)
        25 -> {
            val node = captured as TimedNode
            val animator = node.animator
            // Without an animator the start time resets to 0.
            node.startTime = if (animator != null) (animator.playTime.value as Number).toLong() else 0L
            Unit
        }
        26 -> {
            (captured as ClickHandler).onClick()
            true
        }
        27 -> {
            (captured as LongClickHandler).onLongClick?.invoke()
            true
        }
        28 -> {
            // Kind 28 looks for a focus target first in the node's own delegate chain, then among
            // its descendants, and reports whether the request was handled.
            val node: ModifierNode = captured as FocusableNode
            val callback = FocusMoveCallback.DEFAULT
            var current: ModifierNode? = node.node
            var pending: ObjectVector<ModifierNode>? = null
            var handled: Boolean
            traversal@ while (true) {
                // A null current means no pending delegate is left, so the search moves to the
                // node's descendants.
                if (current == null) {
                    // None of the node's own delegates decided it: search its children.
                    val root = node.node
                    if (!root.isAttached) {
                        throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    // Branches are used as a stack: removing the last element makes the search
                    // depth-first.
                    val branches = ObjectVector(arrayOfNulls<ModifierNode>(16))
                    val firstChild = root.child
                    // With no direct child, the root's children are pushed through addChildren;
                    // otherwise only the first child is pushed, and later nodes are reached by
                    // following child links.
                    if (firstChild == null) {
                        NodeUtils.addChildren(branches, root)
                    } else {
                        branches.add(firstChild)
                    }
                    search@ while (branches.isNotEmpty()) {
                        val branch = branches.removeAt(branches.size - 1) as ModifierNode
                        // A branch whose aggregate kinds lack the 0x400 bit holds no match below
                        // it, so only its children are pushed.
                        if ((branch.aggregateChildKindSet and 0x400) == 0) {
                            NodeUtils.addChildren(branches, branch)
                            continue
                        }
                        var child: ModifierNode? = branch
                        while (child != null) {
                            if ((child.kindSet and 0x400) != 0) {
                                var queue: ObjectVector<ModifierNode>? = null
                                while (child != null) {
                                    if (child is FocusTargetNode) {
                                        // In this phase a focusable target whose request returns
                                        // null ends the whole search with false.
                                        if (child.fetchProperties().canFocus) {
                                            val requested = FocusRequests.tryRequest(child, 7)
                                            if (requested != null) {
                                                handled = requested
                                                break@traversal
                                            }
                                            break@search
                                        }
                                        // A target that can't focus is passed to perform with the
                                        // same direction value 7 and callback.
                                        handled = FocusTransactions.perform(child, 7, callback)
                                        break@traversal
                                    }
                                    // Delegates are expanded the same way as in the first phase,
                                    // using a local queue.
                                    if ((child.kindSet and 0x400) != 0 && child is DelegatingNode) {
                                        var delegate = child.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kindSet and 0x400) != 0) {
                                                if (++count == 1) {
                                                    child = delegate
                                                } else {
                                                    if (queue == null) {
                                                        queue = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (child != null) {
                                                        queue.add(child)
                                                        child = null
                                                    }
                                                    queue.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    // The next queued delegate is popped; a null result ends the
                                    // inner loop, and the break below leaves this branch's chain.
                                    child = NodeUtils.pop(queue)
                                }
                                break
                            }
                            child = child.child
                        }
                    }
                    // Reaching here means no target was found anywhere, so the result is false.
                    handled = false
                    break@traversal
                }
                val target: ModifierNode = current
                if (target !is FocusTargetNode) {
                    // With one matching delegate the walk descends straight into it; with two, say
                    // A then B, A is set as current, then moved with B onto pending, and current
                    // becomes null so a later pop picks them up.
                    if ((target.kindSet and 0x400) != 0 && target is DelegatingNode) {
                        var delegate = target.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 0x400) != 0) {
                                if (++count == 1) {
                                    current = delegate
                                } else {
                                    if (pending == null) {
                                        pending = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                    }
                                    if (current != null) {
                                        pending.add(current)
                                        current = null
                                    }
                                    pending.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    // Nodes that don't delegate, or that have zero or several matching delegates,
                    // move on to the next pending node; a null pop sends the loop into the
                    // descendant search.
                    current = NodeUtils.pop(pending)
                    continue
                }
                // A target found among the node's own delegates goes through the same two outcomes
                // as in the descendant search.
                if (!target.fetchProperties().canFocus) {
                    handled = FocusTransactions.perform(target, 7, callback)
                    break
                }
                val requested = FocusRequests.tryRequest(target, 7)
                // A null request result means no decision and is returned as false.
                if (requested == null) {
                    handled = false
                    break
                }
                handled = requested
                break
            }
            handled
        }
        else -> {
            // Every kind not matched above lands here, so the capture must be a ScrollableNode.
            val node = captured as ScrollableNode
            val density = CompositionLocalReader.currentValueOf(node, Locals.DENSITY) as ScreenDensity
            val config = node.flingConfig
            // Each call replaces the decay spec with a new one built from the density currently
            // read for this node.
            config.decay = DecaySpec(SplineDecay(density))
            Unit
        }
    }
}
