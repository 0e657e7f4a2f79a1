/*
 * Runs one small deferred action chosen by the integer type, with target and status holding the
 * two objects that action needs. The type, target and status are set at construction and never
 * change, and run casts target and status to the types its branch expects, so a type paired with
 * the wrong objects throws ClassCastException. The list constructor always selects type 17, and
 * the other constructor takes the type directly. Actions include registering observers and
 * listeners, reporting results to callbacks, releasing resources and updating camera session
 * state, and any type without its own branch updates a StateHolder with a StateUpdate.
 */
package app.async2

import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.os.Process
import android.os.StrictMode
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import androidx.fragment.app.strictmode.Violation
import adapters.FutureAdapter
import core.Consumer
import core.Event
import core.Observer
import core.UseCaseState
import tasks.TaskListener
import com.google.firebase.messaging.ImageDownload
import executors.SinkImpl
import executors.ThreadConfig
import support.wrappers.ValueHolder
import resources.Releasable
import components.DelegateFactory
import components.SetBuilder
import inject.Provider
import events.Host
import events.Listener
import events.Listeners
import camera.Controller
import camera.PendingRequest
import camera.PendingRequests
import camera.Session
import futures.Futures
import callables.TimestampCallable
import transitions.AnimationInfo
import transitions.ContainerOperation
import transitions.TransitionSet
import subjects.Subject
import state.Source
import state.StateHolder
import state.StateUpdate
import results.Failure
import concurrent.Callback
import concurrent.Sink
import org.web3j.protocol.core.filters.Filter
import org.web3j.protocol.core.methods.response.EthFilter
import org.web3j.utils.Async
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture

class TaskRunnable : Runnable {
    val target: Any?
    val status: Any?
    val type: Int

    /**
     * Used for type 17: target is the list of awaited operations and status is the operation to
     * settle.
     */
    constructor(ownerActivity_: MutableList<Any?>, fragment: TransitionSet, fragmentStateManager: ContainerOperation) {
        this.target = ownerActivity_;
        this.status = fragmentStateManager
        this.type = 17
    }

    /**
     * The branch in run selected by where must match the runtime types of owner and
     * progressObject.
     */
    constructor(where: Int, owner: Any?, progressObject: Any?) {
        this.target = owner;
        this.status = progressObject
        this.type = where
    }


    override fun run() {
        when (this.type) {
            // Main-thread half of ActivityLambda's back-dispatcher setup on API 33 and above.
            0 -> {
                val ownerActivity = this.target as HostActivity
                val fragment = this.status as BackDispatcher
                var initMarker = HostActivity.initMarker
                ownerActivity.lifecycleRegistry.addObserver(BackCallback(fragment, ownerActivity));
            }
            // Only an UNSET state lets provide proceed; any other state means it already ran, so a
            // second call throws before the lock is taken.
            1 -> {
                val delegateFactory = this.target as DelegateFactory
                val provider = this.status as Provider
                if (delegateFactory.state != DelegateFactory.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending delegate is read and cleared, and the provider is stored as state,
                // while holding the factory's monitor.
                val previous = synchronized(delegateFactory) {
                    val p = delegateFactory.delegate;
                    delegateFactory.delegate = null;
                    delegateFactory.state = provider;
                    p
                }
                // a pending delegate must have been set before
                previous!!
            }
            2 -> {
                var builder = target as SetBuilder
                var provider = status as Provider
                // The null check and the add share the builder's lock: while values is still null
                // the provider is queued in pending, and otherwise it is resolved at once with get
                // and its value added.
                synchronized(builder) {
                    var values = builder.values
                    if (values === null) {
                        builder.pending.add(provider)
                    } else {
                        values.add(provider.get());
                    }
                }
            }
            // blockingDownload runs on whichever thread executes this runnable, and an Exception
            // from it or from onResult is passed to onError.
            3 -> {
                val targetTask = this.target as ImageDownload
                val targetListener = this.status as TaskListener
                try {
                    targetListener.onResult(targetTask.blockingDownload())
                } catch (e: Exception) {
                    targetListener.onError(e)
                }
            }
            4 -> {
                val config = this.target as ThreadConfig
                val delegate = this.status as Runnable
                // The priority and, if present, the StrictMode policy are applied to the current
                // thread before the delegate runs, and nothing resets them afterwards.
                Process.setThreadPriority(config.priority)
                config.policy?.let { StrictMode.setThreadPolicy(it) }
                delegate.run()
            }
            5 -> {
                val callable = this.target as Callable<Any>
                // The sink is taken from the holder when run executes, not at construction.
                val sink: Sink = (this.status as ValueHolder).value as SinkImpl
                // An Exception from call or onSuccess is reported through onFailure instead of
                // propagating.
                try {
                    sink.onSuccess(callable.call())
                } catch (e: Exception) {
                    sink.onFailure(e)
                }
            }
            6 -> {
                Filter.pollOnce(this.target as Filter, this.status as EthFilter);
            }
            7 ->
                Async.completeWith(
                    this.target as CompletableFuture<*>,
                    this.status as Callable<*>
                );
            8 -> {
                val host = this.target as Host
                val listener = this.status as Listener
                val privatePartner = host.registry
                // The Listeners collection is created lazily on the first registration, so add
                // never meets null.
                if (privatePartner.listeners == null) {
                    privatePartner.listeners =
                        Listeners()
                }
                privatePartner.listeners.add(listener)
            }

            9 -> {
                val controller = this.target as Controller
                val observer = this.status as Observer
                val tracker = controller.tracker
                (tracker.set as HashSet<Any?>).remove(observer)
                (tracker.map as ArrayMap<Any?, Any?>).remove(observer);
            }
            10 -> {
                val controller = target as Controller
                val callback = status as Callback
                // The timestamp is read now, when run executes, and the callback is attached to
                // the future built from it.
                val timestamp = controller.timestamp()
                val future = FutureAdapter.toFuture(TimestampCallable(controller, timestamp))
                Futures.attach(future, callback)
            }

            11 ->
            (this.target as Observer).onEvent(this.status as Event)

            12 -> {
                val target = this.target as Observer
                val status = this.status as Failure
                target.onFailure(status)
            }

            13 -> {
                val target = this.target as PendingRequests
                val status = this.status as TotalCaptureResult
                // Matches are gathered into a separate set and removed afterwards, because
                // removing through the set while its iterator is open would throw
                // ConcurrentModificationException.
                val callbacks = HashSet<PendingRequest>()
                val pendingRequestSet1 = target.pending as HashSet<PendingRequest>;
                val iterator = pendingRequestSet1.iterator();
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.matches(status)) {
                        callbacks.add(next)
                    }
                }
                // When nothing matches the capture result, the pending set is left untouched.
                if (!callbacks.isEmpty()) {
                    pendingRequestSet1.removeAll(callbacks)
                }
            }

            14 -> {
                val session = this.target as Session
                val callback = this.status as Callback
                val object_ = session.cryptoObject

                // With no crypto object the answer is false, and otherwise it is whether the store
                // contains the key that Session.keyOf derives from it.
                if (object_ == null) {
                    callback.onResult(false)
                } else {
                    val cryptoKey = Session.keyOf(object_)
                    callback.onResult(session.store.contains(cryptoKey))
                }
            }

            15 -> {
                val surface = (this.target as Surface)
                val textures = (this.status as SurfaceTexture)
                surface.release()
                textures.release()
            }

            // For example, a state with retained false is deleted, while one with retained true
            // stays in the map with active false.
            16 -> {
                val useCase = this.target as Session
                val document = this.status as String
                useCase.log("Use case $document INACTIVE", null)
                var template = useCase.store.useCases as LinkedHashMap<String, UseCaseState>
                if (template.containsKey(document)) {
                    val useCaseState = template[document] as UseCaseState
                    useCaseState.active = false
                    if (!useCaseState.retained) {
                        template.remove(document)
                    }
                }
                // refresh is called whether or not the name was found.
                useCase.refresh()
            }

            17 -> {
                val task = (this.target as MutableList<Any?>)
                val operation = (this.status as ContainerOperation)

                // An operation still awaited is dropped from the list and its container changes applied.
                if (task.contains(operation)) {
                    // Removing the operation before applying its changes means a second run for
                    // the same operation finds it absent and does nothing.
                    task.remove(operation)
                    operation.applyContainerChanges()
                }
            }

            18 -> {
                val operation = (this.target as ContainerOperation).container
                val animation = this.status as AnimationInfo
                // The container's transition for the animated view is ended before the animation
                // is cancelled.
                operation.endViewTransition(animation.view)
                animation.cancel()
            }

            19 -> {
                val violationMsg = this.target as String
                val violation = this.status as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $violationMsg", violation)
                // Rethrowing after logging means this branch never returns normally and the
                // violation propagates on the executing thread.
                throw violation
            }

           20 -> {
                val response = this.target as Subject
                val webView = this.status as Consumer
                webView.accept(response)
            }

            // The first resource is required and is released first, while the second may be null
            // and is released only when present.
            21 -> {
                val executorService1 = this.target as Releasable
                val executorService2 = this.status as Releasable?
                executorService1.release()
                if (executorService2 != null) {
                    executorService2.release()
                }
            }

             22 -> {
                val source = this.target as Source
                val consumer = this.status as Consumer
                consumer.accept(source)
            }

            else ->
            (this.target as StateHolder).updateState(this.status as StateUpdate)
        }
    }
}
