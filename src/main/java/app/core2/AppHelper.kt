/*
 * AppHelper is one tagged object that plays many unrelated roles: each constructor sets kind and
 * fills primary and secondary with what that role needs. Each method casts those two slots to the
 * types its role expects, so calling a method on an instance built for another kind fails with
 * ClassCastException. The roles include walking word boundaries in text with a BreakIterator,
 * filtering camera video profiles down to sizes that every quirk supports, keeping a registry of
 * data observers, tracking which use cases are attached to a camera, filling a camera repository,
 * resolving message adapters through a cache, and matching state-machine transitions. The kind 9
 * role wraps a kind 7 instance in secondary, which holds the quirks and their shared sizes. As a
 * future callback, each instance completes the Completer held in primary.
 */
package app.core2

import adapters.AdapterKey
import android.content.Context
import android.util.Size
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.InitializationException
import androidx.lifecycle.d0_2
import api.Settings
import base.ExecutorProvider
import base.FutureAdapter
import app.accounts.ui.Logger
import base.Preconditions
import base.TaskQueue
import base.Threads
import cache.LruCache
import cache.TypeKey
import callbacks.FetchResolver
import camera.AttachInfo
import camera.CameraTask
import camera.DataObservable
import camera.DataObserver
import camera.ImageReaderProxy
import camera.ImmutableProfiles
import camera.ObserverSwapTask
import camera.ObserverWrapper
import camera.ProfilesProvider
import camera.ProfilesProxy
import camera.QuirkSet
import camera.SessionConfig
import camera.SessionConfigBuilder
import camera.UseCaseConfig
import camera.VideoProfile
import collection.IntMap
import concurrent.Completer
import extras.CreationExtras
import future.ListenableFuture
import futures.FutureCallback
import holders.Holder
import imaging.SafeImageReader
import io.reactivex.exceptions.CompositeException
import java.io.PrintWriter
import java.lang.reflect.Type
import java.text.BreakIterator
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.channels.Channel
import lambdas.LambdaTask
import loader.LoaderViewModel
import logging.TelemetryClient
import maps.BoundedMap
import messaging.Event
import messaging.MessageAdapter
import messaging.MessageAdapterFactory
import nodes.Node
import nodes.NodeScope
import platform.CameraFactory
import platform.Initializer
import quirks.Quirk
import resolution.TypeResolver
import runtime.ConnectionFactory
import runtime.ExecutorFactory
import runtime.ModelProvider
import saveable.Saver
import saveable.SaverScope
import serialization.Serializer
import serialization.TypeDescriptor
import statemachine.Graph
import statemachine.InvalidTransition
import statemachine.Matcher
import statemachine.StateDefinition
import statemachine.Transition
import statemachine.TransitionTo
import statemachine.ValidTransition
import structures.SizedPool
import telemetry.TelemetryOptions
import text.SegmentIterator
import text.WordIterator
import types.TypeBindings
import types.TypeFactory
import values.ResultValue
import workaround.ResolutionQuirk

/**
 * Multi-purpose holder: what [primary] and [secondary] hold and how the
 * members behave depends on [kind].
 */
class AppHelper : SegmentIterator, FutureCallback, DataObservable, ProfilesProvider, TypeResolver, Saver {
    /**
     * Tag fixed by the constructor; onSuccess, onFailure and toString branch on it, and it decides
     * which casts in the other methods can succeed.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Role-dependent slot: for example, the adapter factory list for kind 26, the camera id String
     * for kind 10, or a Completer for future callbacks.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    // kind=26
    constructor(messageAdapterFactories: List<*>) {
        // resolve tries the factories in primary in list order and caches each adapter it finds in
        // secondary under an AdapterKey.
        kind = 26
        primary = messageAdapterFactories
        secondary = LinkedHashMap<Any?, Any?>()
    }

    // kind=25
    constructor(messageAdapterResolver: AppHelper) {
        kind = 25
        primary = messageAdapterResolver
        secondary = LinkedHashMap<Any?, Any?>()
    }

    // kind=22
    constructor(connectionFactory: ConnectionFactory, serviceMethodExecutorFactory: ExecutorFactory) {
        kind = 22
        primary = connectionFactory
        secondary = serviceMethodExecutorFactory
    }

    // kind=16
    constructor(viewModelStoreOwner: androidx.lifecycle.t_2, store: androidx.lifecycle.c0_2) {
        kind = 16
        primary = viewModelStoreOwner
        // The provider is built from the given store with the loader factory and empty creation
        // extras.
        val provider = ModelProvider(
            store, LoaderViewModel.FACTORY, CreationExtras.EMPTY
        )

        val kclass = LoaderViewModel::class
        // qualifiedName is null for local and anonymous classes, so those are rejected before any
        // lookup.
        val canonicalName = kclass.qualifiedName ?: throw IllegalArgumentException(
            "Local and anonymous classes can not be ViewModels"
        )

        // The key joins a fixed prefix with the class name, so every lookup for this class in the
        // same store uses the same key.
        secondary = provider.obtain("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", kclass) as LoaderViewModel
    }

    // kind=13
    constructor(factory: ModelProvider) {
        kind = 13
        primary = factory
        secondary = TaskQueue()
        Initializer.initialize()
    }

    // kind=10
    constructor(cameraId: String) {
        kind = 10
        // secondary maps a use case id to its AttachInfo; isAttached, updateConfig and the
        // getAttached methods read it, and primary only appears in the debug log.
        secondary = LinkedHashMap<Any?, Any?>()
        primary = cameraId
    }

    // kind=9
    constructor(owner: ProfilesProvider, componentFactory: QuirkSet) {
        kind = 9
        primary = owner
        // The found quirks go into a kind 7 helper; hasProfile and getAll then read its quirk list
        // and common size set through secondary.
        val resolver = componentFactory.findAll(Quirk::class.java)
        secondary = AppHelper(resolver)
    }

    // kind=7: keeps the quirks and the sizes that all of them support
    constructor(quirks: ArrayList<*>) {
        kind = 7
        // primary keeps its own list of the quirks, so later changes to the caller's list do not
        // affect this helper.
        val list1 = ArrayList<Any?>()
        primary = list1
        list1.addAll(quirks)
        val set: Set<Any?>
        // With no quirks the set stays empty, but hasProfile and getAll test the quirk list first
        // and never filter against it.
        if (quirks.isEmpty()) {
            set = Collections.EMPTY_SET
        } else {
            // Intersection of all supported sizes: if one quirk supports {640x480, 1280x720} and
            // another {1280x720}, the set ends as {1280x720}.
            val sizes = HashSet<Any?>((quirks[0] as ResolutionQuirk).supportedSizes())
            for (i2 in 1 until quirks.size) {
                sizes.retainAll((quirks[i2] as ResolutionQuirk).supportedSizes())
            }
            set = sizes
        }
        secondary = set
    }

    // kind=4
    constructor(context: Context) {
        kind = 4
        secondary = AtomicLong(-1L)
        val optionalModuleApi = TelemetryOptions("mlkit:vision")
        primary = TelemetryClient(context, TelemetryClient.API, optionalModuleApi, Settings.DEFAULT)
    }

    // kind=0
    constructor(view: View) {
        kind = 0
        primary = view
        // The value is created on the first getInputMethodManager call; NONE mode uses no locking,
        // so simultaneous first access from several threads may run the initializer more than
        // once.
        this.secondary = lazy(LazyThreadSafetyMode.NONE, LambdaTask(this, 17))
    }

    /**
     * Kinds not listed here, such as 3, leave primary and secondary null.
     */
    constructor(i: Int) {
        kind = i
        when (kind) {
            3 -> {
            }
            5 -> {
                primary = Any()
                secondary = LinkedHashMap<Any?, Any?>()
                HashSet<Any>()
            }
            8 -> {
                primary = androidx.lifecycle.D_2()
                secondary = HashMap<Any, Any>()
            }
            15 -> {
                primary = SizedPool(5)
                secondary = Holder()
            }
            20 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }
            21 -> {
                // Evaluates to 64, which is passed to LruCache as its first argument.
                val min = Math.min(64, 1000)
                primary = LruCache(min, 4000)
                secondary = AtomicReference<Any?>()
            }
            else -> {
                HashSet<Any>()
            }
        }
    }

    /**
     * General form for any kind; a kind 6 instance, for example, needs a Completer in primary and
     * a ScheduledFuture in secondary for onSuccess and onFailure.
     */
    constructor(i: Int, o: Any?, k: Any?) {
        kind = i
        primary = o
        secondary = k
    }

    // kind=11
    constructor(c: Node) {
        kind = 11
        secondary = c
        primary = NodeScope(c)
    }

    // kind=18
    constructor(registryImpl: Graph) {
        kind = 18
        // The graph's initial state is wrapped in primary; getDefinition and transition read the
        // graph from secondary and never update this reference.
        primary = AtomicReference(registryImpl.initialState)
        secondary = registryImpl
    }

    // kind=19
    constructor(tables: Array<String>, channel: Channel<*>) {
        kind = 19
        secondary = channel
        primary = tables
    }

    /**
     * For the Saver role, primary holds the save function and secondary the restore function.
     */
    override fun restore(value: Any?): Any? = (secondary as Function1<Any?, Any?>).invoke(value)

    /**
     * Kind 6 completes with a fresh copy of the list and then cancels the scheduled future with
     * interruption. Every other kind ignores the result and completes with the ResultValue stored
     * in secondary.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            6 -> {
                val list = result as List<*>
                val list1 = ArrayList<Any?>(list)
                (primary as Completer).complete(list1)
                (secondary as ScheduledFuture<*>).cancel(true)
            }
            else -> {
                (primary as Completer).complete(secondary as ResultValue)
            }
        }
    }

    /**
     * True when the wrapped provider has a profile and either no quirks exist or some video
     * profile's size is in the common set; a null getAll gives false. With common set {1280x720},
     * profiles 1920x1080 and 1280x720 give true.
     */
    override fun hasProfile(cameraId: Int): Boolean {
        val pair = (secondary as AppHelper)
        val k = (primary as ProfilesProvider)
        if (k.hasProfile(cameraId)) {
            if (!(pair.primary as ArrayList<*>).isEmpty()) {
                val pictureSize = k.getAll(cameraId) ?: return false
                if ((pair.primary as ArrayList<*>).isEmpty()) {
                    return pictureSize.videoProfiles().isNotEmpty()
                }
                for (h in pictureSize.videoProfiles() as List<VideoProfile>) {
                    val size = Size(h.width, h.height)
                    if (size in (pair.secondary as Set<*>)) {
                        return true
                    }
                }
                return false
            }
            return true
        }
        return false
    }

    /**
     * Moves forward boundary by boundary and skips boundaries that are followed by whitespace. In
     * "ab cd" from 0, following gives 2 (a space), then 3 ('c'), so the result is 3; DONE or the
     * end of the text gives -1.
     */
    override fun nextStart(i: Int): Int {
        val c = (primary as CharSequence)
        var pos = i
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(pos)
            pos = (wordIterator.breakIterator as BreakIterator).following(pos)
            if (pos == BreakIterator.DONE || pos == c.length) {
                return -1
            }
            if (!Character.isWhitespace(c[pos])) {
                return pos
            }
        }
    }

    /**
     * Steps back until the character before the boundary is not whitespace. In "ab cd" from 5,
     * preceding gives 3 (a space before it), then 2 ('b' before it), so the result is 2; DONE or 0
     * gives -1.
     */
    override fun previousEnd(i: Int): Int {
        var pos = i
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(pos)
            pos = (wordIterator.breakIterator as BreakIterator).preceding(pos)
            if (pos != BreakIterator.DONE && pos != 0) {
                if (!Character.isWhitespace((primary as CharSequence)[pos - 1])) {
                    return pos
                }
            } else {
                break
            }
        }
        return -1
    }

    /**
     * Resolves v against the bindings in secondary with a null context, using the factory in
     * primary.
     */
    override fun resolveType(v: Type): TypeDescriptor {
        val o = (primary as TypeFactory).fromAny(null, v, secondary as TypeBindings)
        return o
    }

    override fun save(scope: SaverScope, value: Any?): Any? = (primary as Function2<SaverScope, Any?, Any?>).invoke(scope, value)

    override fun fetchData(): ListenableFuture {
        val future = FutureAdapter.getFuture(FetchResolver(this, 1))
        return future
    }

    /**
     * With quirks present, the profiles are rebuilt keeping duration, file format and audio
     * profiles, but only the video profiles whose size is in the common set; if none is left the
     * result is null. Without quirks the wrapped provider's profiles are returned unchanged.
     */
    override fun getAll(cameraId: Int): ProfilesProxy? {
        val pair = (secondary as AppHelper)
        val k = (primary as ProfilesProvider)
        if (k.hasProfile(cameraId)) {
            var pictureSize = k.getAll(cameraId)
            if (!(pair.primary as ArrayList<*>).isEmpty()) {
                if (pictureSize == null)
                    return null
                if ((pair.primary as ArrayList<*>).isEmpty()) {
                    return pictureSize
                }

                // keep only the profiles whose size every quirk supports
                val list1 = ArrayList<VideoProfile>()
                val configSizes = pictureSize.videoProfiles() as List<VideoProfile>
                for (h in configSizes) {
                    val size = Size(h.width, h.height)
                    if (size in (pair.secondary as Set<*>)) {
                        list1.add(h)
                    }
                }

                if (list1.isEmpty())
                    return null

                pictureSize = ImmutableProfiles.of(
                    pictureSize.durationSeconds(),
                    pictureSize.fileFormat(),
                    pictureSize.audioProfiles(),
                    list1
                )
            }
            return pictureSize
        }
        return null
    }

    /**
     * The wrapper is marked disabled while the map lock is still held and before CameraTask is
     * queued on the shared executor; removing an observer that is not registered does nothing.
     */
    override fun removeObserver(b_: DataObserver) =
            synchronized((secondary as HashMap<*, *>)) {
                val v0 = (secondary as HashMap<DataObserver, ObserverWrapper>).remove(b_)
                if (v0 != null) {
                    v0.enabled.set(false)
                    ExecutorProvider.executor().execute(
                        CameraTask(3, this, v0)
                    )
                }
            }

    /**
     * Registering the same observer again disables its old wrapper and replaces it.
     * ObserverSwapTask receives the old wrapper, which may be null, and the new one.
     */
    override fun addObserver(executor: Executor, b_: DataObserver) =
            synchronized((secondary as HashMap<*, *>)) {
                val v0 = (secondary as HashMap<DataObserver, ObserverWrapper>)[b_]
                if (v0 != null) {
                    v0.enabled.set(false)
                }
                val v1 = ObserverWrapper(executor, b_)
                (secondary as HashMap<DataObserver, ObserverWrapper>)[b_] = v1
                ExecutorProvider.executor().execute(
                    ObserverSwapTask(this, v0, v1, 1)
                )
            }

    /**
     * Unlike previousEnd, this tests the character at the boundary itself: in "ab cd" from 5,
     * preceding gives 3 ('c'), so the result is 3.
     */
    override fun previousStart(i: Int): Int {
        var pos = i
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(pos)
            pos = (wordIterator.breakIterator as BreakIterator).preceding(pos)
            if (pos != BreakIterator.DONE) {
                if (!Character.isWhitespace((primary as CharSequence)[pos])) {
                    return pos
                }
            } else {
                break
            }
        }
        return -1
    }

    /**
     * This tests the character just before the boundary: in "ab cd" from 0, following gives 2 ('b'
     * before it), so the result is 2.
     */
    override fun nextEnd(i: Int): Int {
        var pos = i
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(pos)
            pos = (wordIterator.breakIterator as BreakIterator).following(pos)
            if (pos != BreakIterator.DONE) {
                if (!Character.isWhitespace((primary as CharSequence)[pos - 1])) {
                    return pos
                }
            } else {
                break
            }
        }
        return -1
    }

    fun dump(prefix: String, writer: PrintWriter) {
        // Nothing is written when the loader map is empty.
        val manager = (secondary as LoaderViewModel).loaders as IntMap
        if (manager.count() > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            if (manager.count() > 0) {
                if (manager.valueAt(0) != null) {
                    throw ClassCastException()
                }
                writer.print(prefix)
                writer.print("  #")
                writer.print(manager.keyAt(0))
                writer.print(": ")
                throw NullPointerException()
            }
        }
    }

    /**
     * Only entries whose attached flag is set add their session config, and their ids are logged
     * together with the camera id in primary.
     */
    fun getAttachedBuilder(): SessionConfigBuilder {
        val useCaseConfigBuilder = SessionConfigBuilder()
        val attachedUseCaseNames = ArrayList<String>()
        for ((key, value) in (secondary as LinkedHashMap<*, *>).entries) {
            value as AttachInfo
            if (value.attached) {
                useCaseConfigBuilder.add(value.sessionConfig)
                attachedUseCaseNames.add(key as String)
            }
        }
        Logger.debug("UseCaseAttachState", "All use case: ${attachedUseCaseNames} for camera: ${(primary as String)}")
        return useCaseConfigBuilder
    }

    /**
     * Returns an unmodifiable view over a new list, so callers cannot change it and later map
     * changes do not show up in it.
     */
    fun getAttachedSessionConfigs(): Collection<*> {
        val useCaseConfigs = ArrayList<SessionConfig>()
        for ((key, value) in (secondary as LinkedHashMap<*, *>).entries) {
            value as AttachInfo
            if (value.attached) {
                useCaseConfigs.add(value.sessionConfig)
            }
        }
        val configs = Collections.unmodifiableCollection(useCaseConfigs)
        return configs
    }

    fun getAttachedUseCaseConfigs(): Collection<*> {
        val allUseCaseInfos = ArrayList<UseCaseConfig>()
        for ((key, value) in (secondary as LinkedHashMap<*, *>).entries) {
            value as AttachInfo
            if (value.attached) {
                allUseCaseInfos.add(value.useCaseConfig)
            }
        }
        return Collections.unmodifiableCollection(allUseCaseInfos)
    }

    /**
     * The values are copied while the lock on primary is held, the same lock initialize takes
     * while filling the map.
     */
    fun getCameras(): LinkedHashSet<*> =
            synchronized((primary as Any)) { LinkedHashSet<Any?>((secondary as LinkedHashMap<*, *>).values) }

    /**
     * Requires the main thread and an initialized reader. Capacity is maxImages minus
     * acquiredCount, read under the reader's lock: with 4 max and 3 acquired, it returns 1.
     */
    fun getCapacity(): Int {
        Threads.checkMainThread()
        val imageReader = (primary as SafeImageReader?)
        Preconditions.checkState("The ImageReader is not initialized.", imageReader != null)
        return synchronized((imageReader as SafeImageReader).lock) { (imageReader.reader as ImageReaderProxy).maxImages() - imageReader.acquiredCount }
    }

    /**
     * Kind 6 treats failure as an empty result: it completes with an empty unmodifiable list and
     * cancels the scheduled future. Other kinds fail the Completer with e.
     */
    override fun onFailure(e: Throwable) {
        when (kind) {
            6 -> {
                (primary as Completer).complete(Collections.unmodifiableList(Collections.EMPTY_LIST))
                (secondary as ScheduledFuture<*>).cancel(true)
            }
            else -> {
                (primary as Completer).fail(e)
            }
        }
    }

    /**
     * Kind 16 prints as LoaderManager{hash in Owner{hash}}; "null" stands in for a missing owner.
     */
    override fun toString(): String {
        when (kind) {
            16 -> {
                val builder = StringBuilder(128)
                builder.append("LoaderManager{")
                builder.append(Integer.toHexString(System.identityHashCode(this)))
                builder.append(" in ")
                val owner = primary as androidx.lifecycle.t_2?
                if (owner == null) {
                    builder.append("null")
                } else {
                    var simpleName = owner.javaClass.simpleName
                    // An empty simple name falls back to the class name after its last dot, for
                    // example "com.x.Foo$1" becomes "Foo$1". A dot at index 0 or no dot keeps the
                    // full name.
                    if (simpleName.length <= 0) {
                        simpleName = owner.javaClass.name
                        var lastIndexOf = simpleName.lastIndexOf('.')
                        if (lastIndexOf > 0) {
                            lastIndexOf++
                            simpleName = simpleName.substring(lastIndexOf)
                        }
                    }
                    builder.append(simpleName)
                    builder.append('{')
                    builder.append(Integer.toHexString(System.identityHashCode(owner)))
                }
                return builder.append("}}").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Matchers are tried in the map's iteration order, and the first one that matches the state
     * wins; if none matches, error throws IllegalStateException.
     */
    fun getDefinition(state: Any?): StateDefinition {
        val registryImpl = (secondary as Graph).stateDefinitions
        val map = (registryImpl as Map<Matcher, StateDefinition>).filter { it.key.matches(state) }
        return map.values.firstOrNull() ?: error("Missing definition for state ${state!!.javaClass.simpleName}!")
    }

    fun getInputMethodManager(): InputMethodManager =
            (secondary as Lazy<*>).value as InputMethodManager

    /**
     * The first transition whose matcher accepts the event decides the target state. With no
     * match, the result is an InvalidTransition, and neither case changes any stored state.
     */
    fun transition(state: Any?, event: Event): Transition {
        val transitions = getDefinition(state).transitions as Map<Matcher, Function2<Any?, Event, TransitionTo>>
        for ((key, value) in transitions) {
            if (key.matches(event)) {
                val updatedState = value.invoke(state, event).toState
                return ValidTransition(
                    state,
                    event,
                    updatedState
                )
            }
        }
        return InvalidTransition(state, event)
    }

    /**
     * toSet drops duplicate ids, and put replaces any camera already stored under an id. If
     * getCamera throws CameraUnavailableException, the cameras already added stay in the map and
     * the exception is wrapped.
     */
    @Throws(InitializationException::class)
    fun initialize(d: CameraFactory) =
            synchronized((primary as Any)) {
                try {
                    for (id in (d.availableCameraIds as ArrayList<String>).toSet()) {
                        Logger.debug("CameraRepository", "Added camera: $id")
                        (secondary as LinkedHashMap<String, Any?>).put(id, d.getCamera(id))
                    }
                } catch (e: CameraUnavailableException) {
                    throw InitializationException(e)
                }
            }

    /**
     * Unknown ids give false instead of failing.
     */
    fun isAttached(id: String): Boolean {
        with((secondary as LinkedHashMap<String, AttachInfo>)) {
            if (!containsKey(id)) {
                return false
            }
            return get(id)!!.attached
        }
    }

    /**
     * The message comes from primary and the cause from secondary.
     */
    fun throwLinkError() {
        val error = UnsatisfiedLinkError(primary as String)
        error.initCause(secondary as Throwable)
        throw error
    }

    fun acquireNextImage() {
        Threads.checkMainThread()
        // getCapacity also enforces the main thread and an initialized reader before this check
        // runs.
        Preconditions.checkState(
            "Too many acquire images. Close image to be able to process next.",
            getCapacity() > 0
        )
        throw NullPointerException()
    }

    /**
     * A cached adapter is returned first. Otherwise the first factory that does not throw wins and
     * is cached; a result that is not a MessageAdapter fails the cast inside the try and counts as
     * a failure. If every factory fails, all the errors are bundled into the thrown exception.
     */
    fun resolve(
        type: Type, annotations: Array<Annotation>
    ): MessageAdapter {
        val key =
            AdapterKey(
                type, annotations
            )
        val cache = secondary as LinkedHashMap<AdapterKey, MessageAdapter>
        cache[key]?.let {
            return it
        }
        val errors = ArrayList<Throwable>()
        val messageAdapterFactories = primary as List<MessageAdapterFactory>
        for (factory in messageAdapterFactories) {
            try {
                val messageAdapter: MessageAdapter =
                    factory.create(type, annotations) as MessageAdapter
                cache[key] = messageAdapter
                return messageAdapter
            } catch (e: Throwable) {
                errors.add(e)
            }
        }
        throw IllegalStateException(
            "Cannot resolve message adapter for type: $type, annotations: $annotations.",
            CompositeException(*errors.toTypedArray())
        )
    }

    /**
     * Looks up the entry for TypeKey(type, false) while holding this instance's lock; the result
     * is null when no serializer is cached.
     */
    fun cachedSerializer(
            type: Class<*>
    ): Serializer? {
        return synchronized(this) {
            val lruCache = primary as LruCache
            val b_ = TypeKey(type, false)
            (lruCache.map as BoundedMap).get(b_) as Serializer?
        }
    }

    /**
     * Same lookup as cachedSerializer, keyed by a TypeDescriptor.
     */
    fun cachedSerializerForType(type: TypeDescriptor): Serializer? = synchronized(this) {
        val lruCache = primary as LruCache
        val b_ = TypeKey(type, false)
        (lruCache.map as BoundedMap).get(b_) as Serializer?
    }

    /**
     * Unknown ids are ignored. Otherwise the entry is replaced by a new AttachInfo that carries
     * over the old attached and active flags.
     */
    fun updateConfig(s: String, config: SessionConfig, info: UseCaseConfig) {
        with((secondary as LinkedHashMap<String, AttachInfo>)) {
            if (!containsKey(s)) {
                return
            }
            val newElement = AttachInfo(config, info)
            val g = newElement.apply {
                attached = get(s)!!.attached
                active = get(s)!!.active
            }
            put(s, g)
        }
    }

    companion object {
        /**
         * owner must also be a d0_2, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun getInstance(owner: androidx.lifecycle.t_2): AppHelper = AppHelper(owner, (owner as d0_2).f())
    }
}
