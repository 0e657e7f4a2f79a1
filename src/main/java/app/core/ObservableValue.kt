/*
 * Serves two unrelated roles, depending on the constructor used. The one-argument form is a value
 * holder shared between threads: setValue swaps the value and bumps version under lock, then one
 * thread at a time passes the new version to every ObserverEntry. Meanwhile addObserver and
 * removeObserver keep a map from observer to entry in step with the set that this dispatch
 * iterates. The six-argument form supports only isSameItem, which reads two ItemVectors at the
 * offset kept in version.
 */
package app.core

import app.collections.ItemVector
import app.futures.Futures
import app.futures.ImmediateFuture
import app.futures.listenable.ListenableFuture
import app.layout.NodeChain
import app.modifier.ModifierElement
import app.modifier.ModifierNode
import app.pipeline.PipelineState
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class ObservableValue : ValueSource {

    @JvmField var value: Any
    @JvmField var observerMap: Any
    @JvmField val observers: Any
    @JvmField var lock: Any
    /**
     * Counts value changes; setValue compares it after each pass to detect changes made during
     * dispatch.
     */
    @JvmField var version: Int = 0
    /**
     * True while some thread is notifying observers; other callers of setValue only bump version
     * and return.
     */
    @JvmField var dispatching: Boolean = false

    constructor(initial: Any?) {
        lock = Any()
        observerMap = HashMap<Any?, Any?>()
        observers = CopyOnWriteArraySet<Any?>()
        value = AtomicReference<Any?>(initial)
    }

    // Used to compare the elements of two vectors that start at the offset [version].
    constructor(
        observers: NodeChain,
        lock: ModifierNode,
        version: Int,
        value: ItemVector,
        observerMap: ItemVector,
        dispatching: Boolean
    ) {
        this.observers = observers
        this.lock = lock
        this.version = version
        this.value = value
        this.observerMap = observerMap
        this.dispatching = dispatching
    }

    fun isSameItem(oldPos: Int, newPos: Int): Boolean {
        // Two items match when they are equal or share a runtime class. Two nulls match, while a
        // null on one side only makes the !! throw NullPointerException.
        val oldItem = (value as ItemVector).content[oldPos + version] as ModifierElement?
        val newItem = (observerMap as ItemVector).content[version + newPos] as ModifierElement?
        return oldItem == newItem || oldItem!!.javaClass === newItem!!.javaClass
    }

    fun setValue(newValue: PipelineState?) {
        var currentObservers: Iterator<*> = emptySet<Any?>().iterator()
        var v = 0
        synchronized(lock) {
            val old = (value as AtomicReference<Any?>).getAndSet(newValue)
            // An equal value is still stored, but changes neither version nor observers.
            if (old == newValue) return
            v = version + 1
            version = v
            // If another thread is dispatching, it picks up this version on its next check, so
            // this call returns at once.
            if (dispatching) return
            dispatching = true
            currentObservers = (observers as CopyOnWriteArraySet<*>).iterator()
        }
        while (true) {
            while (currentObservers.hasNext()) {
                (currentObservers.next() as ObserverEntry).notifyVersion(v)
            }
            // After each pass the version is checked again. For example, if another thread sets
            // version 4 during a pass for version 3, a second pass sends 4 using a fresh snapshot
            // of the set.
            synchronized(lock) {
                if (version == v) {
                    dispatching = false
                    return
                }
                v = version
                currentObservers = (observers as CopyOnWriteArraySet<*>).iterator()
            }
        }
    }

    override fun getValueFuture(): ListenableFuture {
        val initial = (value as AtomicReference<*>).get()
        // A Sentinel value yields ImmediateFuture(null, 1) instead of a future holding the
        // sentinel itself.
        if (initial is Sentinel) {
            return ImmediateFuture(null, 1)
        }
        return Futures.of(initial)
    }

    override fun removeObserver(observer: Observer) {
        synchronized(lock) {
            val entry = (observerMap as HashMap<Any?, Any?>).remove(observer) as ObserverEntry?
            if (entry != null) {
                // The entry is deactivated before it leaves the set, so a dispatch iterating an
                // older snapshot still sees it as inactive.
                entry.active.set(false)
                (observers as CopyOnWriteArraySet<Any?>).remove(entry)
            }
        }
    }

    override fun addObserver(executor: Executor, observer: Observer) {
        val entry = synchronized(lock) {
            // Adding an observer again replaces its old entry and deactivates the old one.
            val existing = (observerMap as HashMap<Any?, Any?>).remove(observer) as ObserverEntry?
            if (existing != null) {
                existing.active.set(false)
                (observers as CopyOnWriteArraySet<Any?>).remove(existing)
            }
            val created = ObserverEntry(value as AtomicReference<*>, executor, observer)
            (observerMap as HashMap<Any?, Any?>).put(observer, created)
            (observers as CopyOnWriteArraySet<Any?>).add(created)
            created
        }
        // The first notification, with version 0, is sent outside the lock.
        entry.notifyVersion(0)
    }
}
