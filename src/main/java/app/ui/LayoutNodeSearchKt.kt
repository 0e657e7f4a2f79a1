/*
 * Helpers for the Compose semantics tree. They build a SemanticsNode from a layout node's first
 * semantics modifier, walk up to the first ancestor that matches a predicate, and find the first
 * semantics modifier that merges its descendants.
 */
package app.ui

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.SemanticsNode

internal fun LayoutNode.createSemanticsNode(mergingEnabled: Boolean): SemanticsNode {

    // This throws a NullPointerException if the node has no semantics modifier or no collapsed
    // semantics.
    val semanticsModifierNode = this.nodes.head(Nodes.Semantics)!!

    return SemanticsNode(
        semanticsModifierNode.node,
        mergingEnabled,
        this,
        this.collapsedSemantics!!
    )
}

internal fun LayoutNode.findAncestor(predicate: (LayoutNode) -> Boolean): LayoutNode? {
    // The search starts at the parent, so the node itself is never tested. It returns null when no
    // ancestor matches.
    var current = parent
    while (current != null) {
        if (predicate(current)) return current
        current = current.parent
    }
    return null
}

internal fun LayoutNode.findNearestMatchingModifierNode(): SemanticsModifierNode? {

    // Modifier nodes are checked from the head, and the result is null when none merges its
    // descendants.
    return this.nodes.firstFromHead(Nodes.Semantics) { node ->
        node.shouldMergeDescendantSemantics
    }
}
