/*
 * Runs one of twenty-three small actions on one stored payload, chosen by an integer opcode, so a
 * single class can stand in for many zero-argument lambdas. Each branch casts the payload to the
 * type its action needs and returns that action's result, or Unit. A payload of the wrong type
 * fails with ClassCastException when invoke runs, not when the object is built.
 * NestedScrollDelegate installs opcode 0 as its default scope provider, so it reads its own scope
 * field through this class.
 */
package app.ui2

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.colorspace.GraphicsScope
import app.contextmenu.ClosedStatus
import app.contextmenu.ContextMenuState
import app.core2.AppHelper
import app.core2.InputHost
import app.flow.ContextCallback
import app.ui.Lifecycle
import app.ui.Teardown
import app.ui.Unbinder
import accounts.AccountsProvider
import controls.Controller
import controls.Observer
import files.Files
import holders.StateHolder
import layout.DelegateNode
import layout.KeyframeScope
import layout.LayoutStage
import layout.NodeState
import layout.ScopeHolder
import layout.TokenBalanceFetch
import nodes.NodeConfig
import params.ParameterSet
import registry.SaveableStateRegistry
import scopes.ListenerHolder
import scopes.ScopeOwner
import session.Session
import snapshot.ScrollSnapshot
import snapshot.ScrollSnapshotEntry
import textfield.ScrollAnimator
import textfield.TextFieldState
import toggle.ToggleHolder
import ui.animation.Orientation
import java.io.File
import kotlinx.coroutines.cancel

// Runs one of several small actions, chosen by [opcode], on [payload].
class ActionLambda(
    private val payload: Any?,
    private val opcode: Int,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (opcode) {
        0 -> (payload as NestedScrollDelegate).scope
        1 -> (payload as NestedScrollNode).requireScope()
        // Builds a new StateHolder with an empty map of values on every call.
        2 -> StateHolder(payload as SaveableStateRegistry, emptyMap())
        3 -> run {
            val provider = payload as AccountsProvider
            val accountsState = provider.accounts()
            val pageManager = accountsState.root
            val source = pageManager.owner as NodeConfig
            // The config count works as a generation number: if it differs from the one stored on
            // the accounts state, every account entry is marked stale.
            val currentGeneration = source.config.count
            if (accountsState.lastGeneration != currentGeneration) {
                for (value in accountsState.accountEntries.values) {
                    value.dirty = true
                }
                // Layout is scheduled only if the root state is not already dirty, so no second
                // request is made while one is already marked.
                if (!pageManager.state.dirty) {
                    pageManager.scheduleLayout()
                }
            }
        }

        4 -> run {
            val snapshot = payload as ScrollSnapshot
            val previous = snapshot.fromNodes
            val current = snapshot.toNodes
            val previousStates = snapshot.entries
            // The dirty flag is cleared first, and the lists below are emptied during this call.
            snapshot.dirty = false

            // This is a set, so a node reached in both passes below is invalidated only once.
            val updatedNodes = HashSet<DelegateNode>()
            val wrappers = snapshot.sourceNodes
            // sourceNodes and entries are parallel lists: element idx of one pairs with element
            // idx of the other, so both must be the same length.
            for (idx in 0 until wrappers.size) {
                val wrapper = wrappers.elements[idx] as TokenBalanceFetch
                val prevState = previousStates.elements[idx] as ScrollSnapshotEntry
                val delegate = wrapper.layoutState.modifierNode
                if (delegate.needsSync) {
                    ScrollSnapshot.collect(delegate, prevState, updatedNodes)
                }
            }
            // Each pair of lists is cleared after its pass, so the next run starts with empty
            // lists.
            wrappers.clear()
            previousStates.clear()

            // The second pass pairs toNodes with fromNodes by index, in the same way as the first
            // pass.
            for (idx in 0 until current.size) {
                val node = current.elements[idx] as DelegateNode
                val prevState = previous.elements[idx] as ScrollSnapshotEntry
                if (node.needsSync) {
                    ScrollSnapshot.collect(node, prevState, updatedNodes)
                }
            }
            current.clear()
            previous.clear()

            // Invalidation runs only after both passes have collected their nodes.
            for (node in updatedNodes) {
                node.invalidateNode()
            }
        }

        5 -> run {
            val holder = payload as ToggleHolder
            holder.onToggle(!holder.enabled)
        }

        6 -> run {
            val state = payload as TokenBalanceFetch
            val rs = state.state
            rs.keyframe.pending = true
            rs.measureRequest?.let { req -> req.requested = true }
            // An explicit Unit keeps the branch result non-null; the ?.let above would otherwise
            // yield Unit or null.
            Unit
        }

        7 -> run {
            val frame = payload as KeyframeScope
            val ns = frame.nodeState
            ns.depth = 0

            val childList = ns.owner.getChildren()
            val childCount = childList.size
            if (childCount > 0) {
                val children = childList.elements
                for (i in 0 until childCount) {
                    val child = children[i] as TokenBalanceFetch
                    val ks = child.state.keyframe
                    // Each child's current level is saved in oldLevel and newLevel is reset to
                    // Int.MAX_VALUE before the flush, so the pass after the flush can compare old
                    // and new levels.
                    ks.oldLevel = ks.newLevel
                    ks.newLevel = Int.MAX_VALUE
                    ks.active = false
                    // A keyframe in phase 2 moves to phase 3; other phases keep their value.
                    if (ks.phase == 2) {
                        ks.phase = 3
                    }
                }
            }

            // The START and END stages enclose the flush, so layout runs between the two child
            // passes.
            frame.setStage(LayoutStage.START)
            val context = frame.owner()
            val tree = context.rootLayout()
            tree.flush()

            val owner = ns.owner
            val ownerChildren = owner.getChildren()
            val ownerCount = ownerChildren.size
            if (ownerCount > 0) {
                val entries = ownerChildren.elements
                for (i in 0 until ownerCount) {
                    val entry = entries[i] as TokenBalanceFetch
                    val ks = entry.state.keyframe
                    // If a child's level changed, for example oldLevel 2 and getLevel() now 5, the
                    // owner is marked dirty and asked for layout. A level of Int.MAX_VALUE also
                    // resets that child's keyframe.
                    if (ks.oldLevel != entry.getLevel()) {
                        owner.markDirty()
                        owner.requestLayout()
                        if (entry.getLevel() == Int.MAX_VALUE) {
                            entry.state.keyframe.resetKeyframe()
                        }
                    }
                }
            }

            frame.setStage(LayoutStage.END)
        }

        8 -> run {
            val holder = payload as NodeState
            holder.dispatcher().dispatch(holder.token)
        }

        9 -> run {
            val holder = payload as ScopeHolder
            // When there is no next holder, the branch returns Unit and nothing is released.
            val next = holder.next ?: return@run
            next.release()
        }

        10 -> run {
            val scope = payload as (GraphicsScope) -> Unit
            // One shared GraphicsScope is reused on every call: the caller's block sets it up,
            // then the rendered result is stored back on it.
            val gs = ScopeHolder.sharedGraphicsScope
            scope(gs)
            gs.result = gs.renderer.render(gs.width, gs.height, gs.scale)
        }

        11 -> run {
            val produceFile = payload as ContextCallback
            val file = produceFile() as File
            // extension is the text after the last dot, so "settings.preferences_pb" passes and
            // "settings.pb" throws.
            if (file.extension != "preferences_pb") {
                throw IllegalStateException(
                    "File extension for file: " + file + " does not match required extension for Preferences file: " + "preferences_pb",
                )
            }
            Files.preferencesDataStoreFile(file.absoluteFile)
        }

        12 -> run {
            val holder = payload as ScopeOwner
            // The kotlinx cancel extension throws IllegalStateException if the scope's context has
            // no Job.
            holder.scope.cancel()
        }

        13 -> run {
            val holder = payload as ListenerHolder
            holder.listener = null
        }

        14 -> run {
            val state = payload as ContextMenuState
            state.status.value = ClosedStatus.INSTANCE
        }

        15 -> run {
            val state = payload as TextFieldState
            state.getText()
        }

        16 -> ScrollAnimator(payload as Orientation, 0f)

        17 -> run {
            // "input_method" is the name of the platform input method service. The cast fails if
            // primary is not a View.
            val helper = payload as AppHelper
            (helper.primary as View).context
                .getSystemService("input_method") as InputMethodManager
        }

        18 -> run {
            val host = payload as InputHost
            // Passing false builds the connection with fullEditor set to false.
            BaseInputConnection(host.view, false)
        }

        19 -> {
            "| >> parameters " + (payload as ParameterSet) + " "
        }

        20 -> run {
            val orchestrator = payload as Session
            // host is cleared before the three dispose calls, and the branch then returns true.
            orchestrator.host = null
            Teardown.dispose(orchestrator)
            Unbinder.dispose(orchestrator)
            Lifecycle.dispose(orchestrator)
            true
        }

        21 -> run {
            val orchestrator = payload as Controller
            val flow = orchestrator.toggleState
            // The stored value must be a Boolean, or the cast throws; the flow is set to its
            // negation.
            flow.value = !(flow.value as Boolean)
        }

        else -> {
            val scope = payload as Observer
            Lifecycle.dispose(scope)
        }
    }
}
