/*
 * For the LayoutNode behind a MeasureScope, this collects each child's list of measurables. It
 * picks the lookahead lists when the node is in a lookahead pass and the regular lists otherwise.
 * isLookingAhead reads the node's layout state, and an Idle node defers to its parent, recursing
 * up the tree.
 */
package app.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.MeasureScopeWithLayoutNode

fun MeasureScope.getChildMeasureNodes(): MutableList<List<Measurable>> {
    // The cast throws a ClassCastException unless the scope is a MeasureScopeWithLayoutNode.
    val parent = (this as MeasureScopeWithLayoutNode).layoutNode
    val lookingAhead = parent.isLookingAhead()
    val children = parent.children
    // The result has one entry per child, in the same order as the children.
    val nodes = MutableList<List<Measurable>>(children.size) { index ->
        val child = children[index]
        if (lookingAhead) child.childLookaheadMeasurables else child.childMeasurables
    }
    return nodes
}

private fun LayoutNode.isLookingAhead(): Boolean {
    return when (layoutState) {
        LayoutNode.LayoutState.Measuring -> false
        LayoutNode.LayoutState.LookaheadMeasuring -> true
        LayoutNode.LayoutState.LayingOut -> false
        LayoutNode.LayoutState.LookaheadLayingOut -> true
        // An Idle node takes its answer from the nearest ancestor that is mid-pass. An Idle node
        // without a parent fails with IllegalArgumentException.
        LayoutNode.LayoutState.Idle -> {
            val p = requireNotNull(this.parent) { "no parent for idle node" }
            p.isLookingAhead()
        }
    }
}
