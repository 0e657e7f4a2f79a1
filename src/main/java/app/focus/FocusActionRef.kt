/*
 * Wraps a zero-argument function reference whose integer kind picks, inside invoke, one of many
 * actions on the receiver: view-model calls, back presses, focus clearing, content capture setup
 * or a focus rectangle lookup. Kind 0 runs a focus transaction in three steps. Focus properties
 * nodes feed a set of focus targets, focus event nodes are resolved against that set, and then
 * those targets are invalidated. After that the transaction's block runs, and every set must be
 * empty. Private inline helpers walk open-addressing sets and the node tree, including delegate
 * chains, to reach focus targets. The secondary constructor fills the reference metadata from kind
 * alone.
 */
package app.focus

import android.os.Build
import android.view.View
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.lifecycle.viewModelScope
import app.accounts.ui2.AccountViewModel
import app.accounts.ui2.AccountsState
import app.arrays.GrowableArray
import app.async2.BackDispatcher
import app.capture.ContentCaptureApi30
import app.capture.ContentCaptureHelper
import app.capture.ContentCaptureSessionCompat
import app.delegation.DelegatingTreeNode
import app.delegation.TreeTraversal
import app.lock.LockViewModel
import app.network2.AddNetworkViewModel
import app.onboarding.PinStep
import app.onboarding.SetPasswordState
import app.onboarding.SetupViewModel
import app.sets.NodeSet
import app.tokens.AddressPatterns
import app.tokens.CustomTokenForm
import app.tokens.SearchState
import app.tokens.TokenListViewModel
import app.tree.TreeNode
import app.ui.ComposeLogger
import app.vector.ComposeHostView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

class FocusActionRef : FunctionReferenceImpl, Function0<Any?> {
    /**
     * Chooses the branch of invoke; 0 through 19 have their own cases, and any other value, such
     * as 20, closes the add-custom sheet.
     */
    @JvmField
    val kind: Int

    /**
     * Takes every reference field as given; kind is stored apart from them and only steers invoke.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int,
        kind: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Derives owner, name and signature from kind: 11 maps to AddNetworkViewModel, 16 and 17 map
     * to TokenListViewModel with their own names, and every other kind, including 0, reports
     * AccountViewModel.showAddSheet; arity and flags are 0.
     */
    constructor(receiver: Any?, kind: Int) : super(
        0, // arity
        receiver,
        run {
            // owner (the class that owns the function being referenced)
            when (kind) {
                11 -> AddNetworkViewModel::class.java
                16, 17 -> TokenListViewModel::class.java
                else -> AccountViewModel::class.java
            }
        },
        run {
            // name
            when (kind) {
                11 -> "save"
                16 -> "openAddCustomSheet"
                17 -> "importCustomTokenPreview"
                else -> "showAddSheet"
            }
        },
        run {
            // signature
            when (kind) {
                11 -> "save()V"
                16 -> "openAddCustomSheet()V"
                17 -> "importCustomTokenPreview()V"
                else -> "showAddSheet()V"
            }
        },
        0 // flags
    ) {
        this.kind = kind
    }

    // Calls [action] for every occupied slot of the open-addressing [set].
    private inline fun forEachElement(set: NodeSet, action: (Any?) -> Unit) {
        val elements = set.elements
        val metadata = set.metadata
        // The final metadata word is never scanned; with three words lastIndex is 1, so only words
        // 0 and 1 are read.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                // A word that fails this mask test is skipped whole; only words that pass are
                // examined byte by byte.
                if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Worked: for i below lastIndex, i - lastIndex is negative, its inverse is
                    // non-negative and the shift by 31 gives 0, so count is 8; at i == lastIndex
                    // the inverse of 0 is -1, the shift gives 1, and count is 7.
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until count) {
                        // Each low byte belongs to one slot, and a value below 128 counts as
                        // occupied; the shift after it brings the next slot's byte down.
                        if ((slot and 0xffL) < 128L) {
                            // The element index is the word index times eight plus the byte
                            // position, so word 2, byte 3 gives element 19.
                            action(elements[(i shl 3) + j])
                        }
                        slot = slot shr 8
                    }
                    // Only the last word gets count 7, so the scan ends here; the check below ends
                    // it when that word failed the mask test.
                    if (count != 8) {
                        break
                    }
                }
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }
    }

    // Walks [start] and, for delegating nodes, their delegates that carry the focus target bit.
    private inline fun visitDelegates(start: TreeNode?, action: (FocusTarget) -> Unit) {
        var current: TreeNode? = start
        // Created only when a node has two or more qualifying delegates, starting with room for 16
        // entries.
        var stack: GrowableArray<TreeNode?>? = null
        while (current != null) {
            if (current is FocusTarget) {
                action(current)
            } else if ((current.kindSet and 0x400) != 0 && current is DelegatingTreeNode) {
                var delegate: TreeNode? = current.delegate
                var count = 0
                while (delegate != null) {
                    if ((delegate.kindSet and 0x400) != 0) {
                        count++
                        if (count == 1) {
                            current = delegate
                        } else {
                            val pending = stack ?: GrowableArray(arrayOfNulls<TreeNode>(16)).also { stack = it }
                            // On the second hit the first delegate, still held in current, is
                            // pushed as well, so both are visited later from the stack.
                            if (current != null) {
                                pending.add(current)
                                current = null
                            }
                            pending.add(delegate)
                        }
                    }
                    delegate = delegate.child
                }
                // With exactly one match the loop continues on it; with zero or several, the next
                // node comes from the stack.
                if (count == 1) {
                    continue
                }
            }
            current = TreeTraversal.pop(stack)
        }
    }

    // Visits the focus targets of [node] itself and then those of its descendants.
    private inline fun visitFocusTargets(node: TreeNode, action: (FocusTarget) -> Unit) {
        // The node's own targets are visited before the attachment check, so an unattached node
        // still reaches action before the exception.
        visitDelegates(node.node, action)
        val self = node.node
        if (!self.isAttached) {
            throw IllegalStateException("visitChildren called on an unattached node")
        }
        val branches = GrowableArray(arrayOfNulls<TreeNode>(16))
        val firstChild = self.child
        // Without a direct child, addChildren fills branches from self; otherwise the first child
        // seeds the stack.
        if (firstChild == null) {
            TreeTraversal.addChildren(branches, self)
        } else {
            branches.add(firstChild)
        }
        while (branches.isNotEmpty()) {
            val popped = branches.removeAt(branches.size - 1) as TreeNode
            // When popped's aggregate lacks the bit, popped itself is not visited and only its
            // children are queued.
            if ((popped.aggregateChildKindSet and 0x400) == 0) {
                TreeTraversal.addChildren(branches, popped)
                continue
            }
            var branch: TreeNode? = popped
            // Walks down the child chain to the first node carrying the bit, visits it with its
            // delegates and stops, so nodes below that target are not reached from this branch.
            while (branch != null) {
                if ((branch.kindSet and 0x400) != 0) {
                    visitDelegates(branch, action)
                    break
                }
                branch = branch.child
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The order of the groups matters: group 1 fills focusTargetHolders, which group 2
                // reads, and group 2 fills changedFocusTargets, which group 3 reads.
                val receiver = this.receiver as FocusTransaction
                val focusEventNodes = receiver.focusEventNodes
                val changedFocusTargets = receiver.changedFocusTargets
                val focusTargetHolders = receiver.focusTargetHolders
                val focusPropertiesNodes = receiver.focusPropertiesNodes

                // Group 1: collect the focus targets below every invalidated focus properties node.
                forEachElement(focusPropertiesNodes) { element ->
                    val node = (element as FocusPropertiesHolder) as TreeNode
                    // Detached properties nodes are dropped without being visited.
                    if (node.node.isAttached) {
                        visitFocusTargets(node) { target ->
                            focusTargetHolders.add(target)
                        }
                    }
                }
                focusPropertiesNodes.clear()

                // Group 2: update the focus event nodes from the focus targets below them.
                forEachElement(focusEventNodes) { element ->
                    val holder = element as FocusTargetHolder
                    val node = holder as TreeNode
                    // A detached event node is forced to Inactive.
                    if (!node.node.isAttached) {
                        holder.setFocusState(FocusState.Inactive)
                    } else {
                        var found: FocusTarget? = null
                        var requiresUpdate = true
                        var hasMultipleTargets = false
                        visitFocusTargets(node) { target ->
                            if (found != null) {
                                hasMultipleTargets = true
                            }
                            // A target already queued by group 1 is invalidated in group 3, which
                            // then refreshes this event node, so no state is set here.
                            if (focusTargetHolders.contains(target)) {
                                changedFocusTargets.add(target)
                                requiresUpdate = false
                            }
                            found = target
                        }
                        // Worked: with targets A and B below and neither queued, the combined
                        // state is used; with only A, A's state; with none, Inactive.
                        if (requiresUpdate) {
                            val lastFound = found
                            holder.setFocusState(
                                if (hasMultipleTargets) {
                                    FocusEvents.combinedFocusState(holder)
                                } else if (lastFound != null) {
                                    lastFound.focusState
                                } else {
                                    FocusState.Inactive
                                }
                            )
                        }
                    }
                }
                focusEventNodes.clear()

                // Group 3: invalidate the collected focus targets and refresh event nodes whose state changed.
                forEachElement(focusTargetHolders) { element ->
                    val target = element as FocusTarget
                    if (target.isAttached) {
                        val previousState = target.focusState
                        target.invalidateFocus()
                        // Event nodes are refreshed when invalidation changed the target's state
                        // or when group 2 deferred to this target.
                        if (previousState != target.focusState || changedFocusTargets.contains(target)) {
                            FocusEvents.refreshFocusEventNodes(target)
                        }
                    }
                }
                focusTargetHolders.clear()
                changedFocusTargets.clear()

                // The block runs after every set is cleared; anything it queues into them is
                // caught by the checks below.
                receiver.block.invoke()

                // Check that every set was fully processed.
                if (!focusPropertiesNodes.isEmpty()) {
                    ComposeLogger.throwIllegalState("Unprocessed FocusProperties nodes")
                    throw NullPointerException()
                }
                if (!focusEventNodes.isEmpty()) {
                    ComposeLogger.throwIllegalState("Unprocessed FocusEvent nodes")
                    throw NullPointerException()
                }
                if (!focusTargetHolders.isEmpty()) {
                    ComposeLogger.throwIllegalState("Unprocessed FocusTarget nodes")
                    throw NullPointerException()
                }
            }
            1 -> {
                val receiver = this.receiver as FocusOwnerImpl
                // Owner-level clearing happens only when the root node ended up Inactive.
                if (receiver.rootFocusNode.focusState == FocusState.Inactive) {
                    receiver.onClearFocusForOwner()
                }
            }
            // Kinds 2 and 3 run the same call, as do kinds 4 and 8.
            2 -> (this.receiver as BackDispatcher).onBackPressed()
            3 -> (this.receiver as BackDispatcher).onBackPressed()
            4 -> (this.receiver as AccountViewModel).clearInputs()
            5 -> (this.receiver as AccountViewModel).openAddSheet()
            6 -> (this.receiver as AccountViewModel).createAccount()
            7 -> (this.receiver as AccountViewModel).openImportSheet()
            8 -> (this.receiver as AccountViewModel).clearInputs()
            9 -> (this.receiver as AccountViewModel).importKey()
            10 -> {
                val viewModel = this.receiver as LockViewModel
                viewModel.onDelete()
            }
            11 -> (this.receiver as AddNetworkViewModel).saveNetwork()
            12 -> {
                val viewModel = this.receiver as SetupViewModel
                viewModel.onDelete()
            }
            13 -> {
                val receiver = this.receiver as View
                // From API 30 the view is marked important for content capture with value 1; from
                // API 29 a session, if one exists, is wrapped and returned; in every other case,
                // including below 29, the result is null.
                if (Build.VERSION.SDK_INT >= 30) {
                    ContentCaptureApi30.setImportantForContentCapture(receiver, 1)
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    val session = ContentCaptureHelper.getContentCaptureSession(receiver)
                    if (session != null) {
                        return ContentCaptureSessionCompat(session, receiver)
                    }
                }
                return null
            }
            14 -> {
                val receiver = this.receiver as ComposeHostView
                // Clears focus when the view itself or any descendant holds it.
                if (receiver.isFocused || receiver.hasFocus()) {
                    receiver.clearFocus()
                }
            }
            15 -> return (this.receiver as ComposeHostView).fetchFocusRect()
            16 -> (this.receiver as TokenListViewModel).openAddCustomSheet()
            17 -> (this.receiver as TokenListViewModel).importCustomTokenPreview()
            18 -> (this.receiver as TokenListViewModel).autoDetectCustomForm()
            19 -> (this.receiver as TokenListViewModel).saveCustomToken()
            else -> (this.receiver as TokenListViewModel).closeAddCustomSheet()
        }
        // Kinds 13 and 15 return their own values; every other branch yields Unit.
        return Unit
    }
}
