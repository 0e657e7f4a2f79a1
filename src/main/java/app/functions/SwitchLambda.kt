/*
 * Dispatches on a fixed id to one of many small callbacks for list items, drag and scroll
 * gestures, touch interop, insets, configuration callbacks, text input sessions, frame callbacks,
 * composition content, key events and text menus. Each branch casts the stored receiver and
 * argument, and sometimes the call argument, to the types it expects, so pairing an id with the
 * wrong objects fails with a ClassCastException. Several branches register something and return a
 * DisposeHandle that holds the same two objects. Each branch returns Unit, a Boolean, a handle, a
 * registry or a mapped item.
 */
package app.functions

import anchored.AnchoredDragScope

import callbacks.PlatformLambda

import composables.ComposableLambdaHolder

import contextmenu.ContextMenuBuilder
import contextmenu.ContextMenuState

import disposal.DisposeHandle

import focusing.FocusController

import focustargets.FocusTarget

import geometry.Offsets

import gestures.DragDelta
import gestures.DragNode
import gestures.DragStopped
import gestures.DraggableNode
import gestures.FlingAccumulator
import gestures.PendingRequest
import gestures.RequestQueueOwner
import gestures.ScrollOrientation
import gestures.ScrollingLogic
import gestures.ScrollingScope

import insets.InsetsHolder

import keys.KeyEventWrapper
import keys.KeyEvents

import lazyitems.MeasuredItem

import listing.ListItemMapper

import mapping.ElementMapper

import nodesupport.NodeLocals
import nodesupport.Preconditions

import placement.MeasuredChild
import placement.PlacementContext

import platform.AndroidClipboard
import platform.ChoreographerClock
import platform.ConfigurationCallbacks
import platform.DelegatingKeyboardController
import platform.FrameCallbackQueue
import platform.PlatformLocals
import platform.PlatformTextInput
import platform.ResourceCallbacks
import platform.SessionRegistry
import platform.ViewSettings
import platform.ViewTreeOwners
import platform.WrappedComposition
import platform.WrappedContent

import pointer.PointerChange
import pointer.TouchInteropFilter

import registry.KeyedRegistry

import rows.RowItemMapper

import runtime.FrameAwaiter
import androidx.compose.runtime.MutableState

import selection.MenuAction
import selection.SelectionManager

import sessions.SessionFactory

import support.InteropTouchState
import support.PackedFloats

import textfield.HandleState
import textfield.MenuItemLabel
import textfield.TextFieldState
import textfield.TextKeyEvents

import textgestures.SelectionGestureHandler

import textinput.InputSession
import textinput.PasswordTransformation

import textranges.TextRanges

import units.IntOffsetValues
import units.VelocityValues

import velocity.DragVelocityTracker
import velocity.VelocityTracking

import viewsupport.AdjustmentMode
import viewsupport.InsetsApplier
import viewsupport.ViewHelpers

import android.content.Context
import android.view.MotionEvent
import android.view.View

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Lambda

// Several single-argument callbacks share this class; [id] selects which one runs.
class SwitchLambda(
    private val id: Int,
    private val receiver: Any?,
    private val argument: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The id alone decides how p1 is read. Ids 0, 10, 11 and 22 to 25 treat it as an index into
     * the argument list. The final else branch serves any id not listed, such as 27 or -1.
     */
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                // The Number is narrowed with toInt, so 2.7 selects index 2; an index outside the
                // list throws.
                val index = (p1 as Number).toInt()
                return (receiver as ElementMapper).invoke((argument as List<*>)[index])
            }

            1 -> {
                (receiver as RequestQueueOwner).requests.remove(argument as PendingRequest)
                return Unit
            }

            2 -> {
                val change = p1 as PointerChange
                val tracker = receiver as DragVelocityTracker
                val yTracker = tracker.yTracker
                val xTracker = tracker.xTracker
                // The final pointer change is added before velocity is computed, so the last
                // sample counts toward the fling.
                VelocityTracking.addPointerInputChange(tracker, change)
                val node = argument as DragNode
                // The cap comes from the view configuration read through the node and is used for
                // both axes.
                val maxFlingVelocity =
                    (NodeLocals.read(node, PlatformLocals.viewConfiguration) as ViewSettings).maximumFlingVelocity()
                val maximumVelocity = PackedFloats.pack(maxFlingVelocity, maxFlingVelocity)
                // Rejects a cap that is zero, negative or NaN, because NaN > 0 is false.
                if (!(VelocityValues.x(maximumVelocity) > 0.0f) || !(VelocityValues.y(maximumVelocity) > 0.0f)) {
                    Preconditions.throwIllegalArgument(
                        "maximumVelocity should be a positive value. You specified=" +
                            VelocityValues.describe(maximumVelocity)
                    )
                }
                // Each axis tracker computes its velocity with that axis's cap passed in.
                val velocity = PackedFloats.pack(
                    xTracker.calculateVelocity(VelocityValues.x(maximumVelocity)),
                    yTracker.calculateVelocity(VelocityValues.y(maximumVelocity))
                )
                // Reset the tracker for the next gesture
                xTracker.samples.fill(null)
                // Without clearing samples and indexes here, points from this gesture would feed
                // into the velocity of the next one.
                xTracker.index = 0
                yTracker.samples.fill(null)
                yTracker.index = 0
                tracker.lastEventTime = 0L
                val events = node.dragEvents
                // With no event channel the stop is not reported, but the tracker has still been
                // reset above.
                if (events != null) {
                    // NaN on either axis is sent as 0, so a velocity of (NaN, 120) becomes (0,
                    // 120).
                    val stopVelocity = PackedFloats.pack(
                        if (VelocityValues.x(velocity).isNaN()) 0.0f else VelocityValues.x(velocity),
                        if (!VelocityValues.y(velocity).isNaN()) VelocityValues.y(velocity) else 0.0f
                    )
                    // trySend does not suspend. If the channel cannot take the event, it is
                    // dropped, because the result is ignored.
                    events.trySend(DragStopped(stopVelocity))
                }
                return Unit
            }

            3 -> {
                val dragDelta = p1 as DragDelta
                val dragScope = receiver as AnchoredDragScope
                val node = argument as DraggableNode
                val delta = Offsets.scale(1.0f, dragDelta.delta)
                val orientation = node.orientation
                // Only the component along the node's orientation moves the anchor: Vertical uses
                // y, and any other orientation uses x.
                val axisDelta =
                    if (orientation == ScrollOrientation.Vertical) Offsets.y(delta) else Offsets.x(delta)
                val state = dragScope.state
                val processor = state.dragProcessor
                // The state turns the axis delta into a new offset. The processor's state takes
                // that offset, and its last velocity is set to 0.
                val newOffset = state.newOffsetForDelta(axisDelta)
                val target = processor.state
                target.offset.setFloatValue(newOffset)
                target.lastVelocity.setFloatValue(0.0f)
                return Unit
            }

            4 -> {
                val dragDelta = p1 as DragDelta
                val scope = receiver as ScrollingScope
                val logic = argument as ScrollingLogic
                val delta = dragDelta.delta
                // The orientation picks one of two copies of the delta, each made with 0 and a
                // different selector value.
                val axisDelta = if (logic.orientation == ScrollOrientation.Horizontal) {
                    Offsets.copy(delta, 0.0f, 1)
                } else {
                    Offsets.copy(delta, 0.0f, 2)
                }
                val scrollingLogic = scope.logic
                // The source is set to 1 before scrolling, so the overscroll path, which reads it
                // back, and the direct path both see it.
                scrollingLogic.latestScrollSource = 1
                val overscroll = scrollingLogic.overscrollEffect
                // Overscroll is applied only when an effect exists and the content can scroll at
                // least one way. Otherwise the delta goes straight to performScroll.
                if (overscroll != null &&
                    (scrollingLogic.scrollableState.canScrollForward() ||
                        scrollingLogic.scrollableState.canScrollBackward())
                ) {
                    overscroll.applyToScroll(
                        axisDelta,
                        scrollingLogic.latestScrollSource,
                        scrollingLogic.performScrollForOverscroll
                    )
                } else {
                    ScrollingLogic.performScroll(scrollingLogic, scrollingLogic.outerScope, axisDelta, 1)
                }
                return Unit
            }

            5 -> {
                val accumulator = receiver as FlingAccumulator
                // The pending delta is read and zeroed before it is passed on, so each accumulated
                // delta is delivered only once.
                val delta = accumulator.pendingDelta
                accumulator.pendingDelta = 0.0f
                @Suppress("UNCHECKED_CAST")
                (argument as (Any?) -> Any?).invoke(delta)
                return Unit
            }

            6 -> {
                val event = p1 as MotionEvent
                val filter = argument as TouchInteropFilter
                // Only the ACTION_DOWN result sets the mode: 2 when the filter's handler returns
                // true, 3 otherwise. Later events are passed on, and their result is ignored.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    val touchState = receiver as InteropTouchState
                    touchState.mode = if (filter.onTouchEvent.invoke(event) as Boolean) 2 else 3
                } else {
                    filter.onTouchEvent.invoke(event)
                }
                return Unit
            }

            7 -> {
                val holder = receiver as InsetsHolder
                val view = argument as View
                val listener = holder.insetsListener
                // Only the first user attaches the listeners to the view
                if (holder.accessCount == 0) {
                    InsetsApplier.setOnApplyInsetsListener(view, listener)
                    // A view already in a window is asked to reapply insets, so the newly set
                    // listener receives current values.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    ViewHelpers.setInsetsAnimationCallback(view, listener)
                }
                // The count rises on every call. Only the call that sees 0 attaches anything, and
                // later calls just add to the count. The returned handle keeps the holder and
                // view.
                holder.accessCount++
                return DisposeHandle(6, holder, view)
            }

            8 -> {
                val placement = p1 as PlacementContext
                val items = receiver as ArrayList<*>
                val size = items.size
                // Every child of every measured item is placed at the item's offset plus its
                // visual offset, in list order.
                for (i in 0 until size) {
                    val item = items[i] as MeasuredItem
                    val children = item.placeables
                    // Int.MIN_VALUE marks an item whose layout size was never set, and placing
                    // such an item throws.
                    if (item.layoutSize == Int.MIN_VALUE) {
                        throw IllegalArgumentException("position() should be called first")
                    }
                    val childCount = children.size
                    for (j in 0 until childCount) {
                        val child = children[j] as MeasuredChild
                        val offset = item.offset
                        item.animator.animationFor(j, item.key)
                        PlacementContext.place(placement, child, IntOffsetValues.plus(offset, item.visualOffset))
                    }
                }
                (argument as MutableState<Any?>).value
                return Unit
            }

            9 -> {
                val registry = receiver as KeyedRegistry
                val keys = registry.activeKeys
                // The key leaves the active set at once. The returned handle keeps the registry
                // and the key.
                keys.remove(argument)
                return DisposeHandle(7, registry, argument)
            }

            10 -> {
                val index = (p1 as Number).toInt()
                return (receiver as ListItemMapper).invoke((argument as ArrayList<*>)[index])
            }

            11 -> {
                val index = (p1 as Number).toInt()
                return (receiver as ListItemMapper).invoke((argument as List<*>)[index])
            }

            12 -> {
                val context = receiver as Context
                val applicationContext = context.applicationContext
                val callbacks = argument as ConfigurationCallbacks
                // Callbacks are registered on the application context, not the given one. The
                // returned handle keeps the given context and the callbacks.
                applicationContext.registerComponentCallbacks(callbacks)
                return DisposeHandle(8, context, callbacks)
            }

            13 -> {
                val context = receiver as Context
                val applicationContext = context.applicationContext
                val callbacks = argument as ResourceCallbacks
                // Same steps as id 12, but for resource callbacks and with handle id 9.
                applicationContext.registerComponentCallbacks(callbacks)
                return DisposeHandle(9, context, callbacks)
            }

            14 -> {
                val factory = receiver as SessionFactory
                val textInput = argument as PlatformTextInput
                // Wraps the text input in a callback and pairs it with the factory in a new
                // SessionRegistry; id 15 tears such a registry down.
                val callback = PlatformLambda(textInput, 12)
                return SessionRegistry(factory, callback)
            }

            15 -> {
                val registry = receiver as SessionRegistry
                // Marking the registry disposed and tearing down its sessions both happen while
                // the registry lock is held.
                synchronized(registry.lock) {
                    registry.disposed = true
                    val sessions = registry.sessions
                    val count = sessions.size
                    // The do-while runs only when count > 0, because its body reads content[0]
                    // before any check.
                    if (count > 0) {
                        val content = sessions.content
                        var i = 0
                        do {
                            // Sessions are held weakly, so one that has already been collected
                            // reads as null and is skipped.
                            val session = (content[i] as WeakReference<*>).get() as InputSession?
                            if (session != null) {
                                val request = session.request
                                // A live session with a pending request disposes it and clears the
                                // field, so the same request is not disposed twice.
                                if (request != null) {
                                    session.dispose(request)
                                    session.request = null
                                }
                            }
                        } while (++i < count)
                    }
                    // Clearing after the loop drops collected and live references alike. The input
                    // service is released after the lock is let go.
                    registry.sessions.clear()
                }
                (argument as PlatformTextInput).inputHost.service.release()
                return Unit
            }

            16 -> {
                val queue = receiver as FrameCallbackQueue
                val callback = argument as FrameAwaiter
                synchronized(queue.lock) {
                    queue.pendingCallbacks.remove(callback)
                }
                return Unit
            }

            17 -> {
                (receiver as ChoreographerClock).choreographer.removeFrameCallback(argument as FrameAwaiter)
                return Unit
            }

            18 -> {
                val owners = p1 as ViewTreeOwners
                @Suppress("UNCHECKED_CAST")
                val content = argument as Function2<Any?, Any?, Any?>
                val composition = receiver as WrappedComposition
                // A disposed composition ignores new owners entirely.
                if (!composition.disposed) {
                    val lifecycle = owners.lifecycleOwner.i()
                    // The latest content is stored before any lifecycle check, so it is kept even
                    // when it cannot be set yet.
                    composition.lastContent = content
                    // On the first call, the lifecycle is stored and a is called with the
                    // composition. Later calls set content on the original composition only when
                    // the check involving CREATED holds.
                    if (composition.addedToLifecycle == null) {
                        composition.addedToLifecycle = lifecycle
                        lifecycle.a(composition)
                    } else if (lifecycle.i().a(androidx.lifecycle.o_2.CREATED)) {
                        val original = composition.original
                        val wrappedContent = WrappedContent(composition, content, 1)
                        original.setContent(ComposableLambdaHolder(true, -2000640158, wrappedContent))
                    }
                }
                return Unit
            }

            19 -> {
                val keyEvent = (p1 as KeyEventWrapper).nativeKeyEvent
                var handled = false
                // Back key while a selection handle is shown clears the selection
                if ((receiver as TextFieldState).handleState() == HandleState.Selection &&
                    keyEvent.keyCode == 4 && KeyEvents.type(keyEvent) == 1
                ) {
                    (argument as SelectionManager).deselect(null)
                    // The result is true only when the selection was cleared; any other key or
                    // state returns false.
                    handled = true
                }
                return handled
            }

            20 -> {
                val keyEvent = (p1 as KeyEventWrapper).nativeKeyEvent
                val focusController = receiver as FocusController
                val device = keyEvent.device
                var handled = false
                // Directional-pad keys from a physical device move focus; the center key shows the keyboard
                if (device != null && (device.supportsSource(513) &&
                        (!device.isVirtual && (KeyEvents.type(keyEvent) == 2 && keyEvent.source != 257)))
                ) {
                    // Each of keys 19 to 22 calls d with its own number and returns what d
                    // reports. Key 23 shows the keyboard controller if one exists.
                    if (TextKeyEvents.matchesKey(19, keyEvent)) {
                        handled = (focusController as androidx.compose.ui.focus.b_2).d(5)
                    } else if (TextKeyEvents.matchesKey(20, keyEvent)) {
                        handled = (focusController as androidx.compose.ui.focus.b_2).d(6)
                    } else if (TextKeyEvents.matchesKey(21, keyEvent)) {
                        handled = (focusController as androidx.compose.ui.focus.b_2).d(3)
                    } else if (TextKeyEvents.matchesKey(22, keyEvent)) {
                        handled = (focusController as androidx.compose.ui.focus.b_2).d(4)
                    } else if (TextKeyEvents.matchesKey(23, keyEvent)) {
                        val keyboard = (argument as TextFieldState).keyboardController
                        if (keyboard != null) {
                            (keyboard as DelegatingKeyboardController).show()
                        }
                        // Key 23 counts as handled even when there is no keyboard controller.
                        handled = true
                    }
                }
                // Events with no device, from a virtual device, or failing the source or type
                // checks return false.
                return handled
            }

            21 -> {
                val state = receiver as MutableState<Any?>
                val target = argument as FocusTarget
                // Builds a handle over the state and the focus target without changing either one
                // now.
                return DisposeHandle(10, state, target)
            }

            22 -> {
                val index = (p1 as Number).toInt()
                // Ids 22 and 24 run the same code, and so do ids 23 and 25. Each maps the list
                // entry at index p1.
                return (receiver as RowItemMapper).invoke((argument as ArrayList<*>)[index])
            }

            23 -> {
                val index = (p1 as Number).toInt()
                return (receiver as RowItemMapper).invoke((argument as List<*>)[index])
            }

            24 -> {
                val index = (p1 as Number).toInt()
                return (receiver as RowItemMapper).invoke((argument as ArrayList<*>)[index])
            }

            25 -> {
                val index = (p1 as Number).toInt()
                return (receiver as RowItemMapper).invoke((argument as List<*>)[index])
            }

            26 -> {
                val change = p1 as PointerChange
                val handler = receiver as SelectionGestureHandler
                val position = change.position
                val adjustment = argument as AdjustmentMode
                val manager = handler.manager as SelectionManager
                var consumed = false
                // Selection is updated only when the manager is enabled, the text is non-empty and
                // a layout result exists. Only then is the change consumed; otherwise it is left
                // unconsumed.
                if (manager.isEnabled() && manager.currentValue().annotatedString.text.length != 0) {
                    val textState = manager.textState
                    if (textState != null && textState.layoutResult() != null) {
                        handler.updateSelection(manager.currentValue(), position, false, adjustment)
                        consumed = true
                    }
                }
                if (consumed) {
                    change.consume()
                }
                return Unit
            }

            else -> {
                // Adds four items in fixed order, with label numbers 1 to 4 and action numbers 0
                // to 3. Each item is enabled by its own test below.
                val menu = p1 as ContextMenuBuilder
                val manager = receiver as SelectionManager
                val editable = manager.editable
                val isPassword = manager.visualTransformation is PasswordTransformation
                val collapsed = TextRanges.isCollapsed(manager.currentValue().selection)
                val menuState = argument as ContextMenuState
                // The cut flag needs a non-collapsed selection, editable text and no password
                // transformation. The copy flag drops only the editable rule.
                val canCut = !collapsed && editable.value as Boolean && !isPassword
                ContextMenuBuilder.addItem(menu, MenuItemLabel(1), canCut, MenuAction(menuState, manager, 0))
                val canCopy = !collapsed && !isPassword
                ContextMenuBuilder.addItem(menu, MenuItemLabel(2), canCopy, MenuAction(menuState, manager, 1))
                val canPaste: Boolean
                if (editable.value as Boolean) {
                    val clipboard = manager.clipboard
                    if (clipboard != null) {
                        val primaryClipDescription =
                            (clipboard as AndroidClipboard).clipboardManager.primaryClipDescription
                        canPaste = primaryClipDescription?.hasMimeType("text/*") ?: false
                    } else {
                        canPaste = false
                    }
                } else {
                    canPaste = false
                }
                ContextMenuBuilder.addItem(menu, MenuItemLabel(3), canPaste, MenuAction(menuState, manager, 2))
                // Select all is disabled once the selection length equals the text length; for
                // example, a selection of 0 to 5 in a five-character text disables it.
                val canSelectAll = TextRanges.length(manager.currentValue().selection) !=
                    manager.currentValue().annotatedString.text.length
                ContextMenuBuilder.addItem(menu, MenuItemLabel(4), canSelectAll, MenuAction(menuState, manager, 3))
                return Unit
            }
        }
    }
}
