/*
 * Returns the Android View that owns an attached Modifier node, and the check makes it throw when
 * the node is detached.
 */
package app.ui

import android.view.View
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.node.requireOwner

fun requireView(node: DelegatableNode): View {
    check(node.node.isAttached) { "Cannot get View because the Modifier node is not currently attached." }
    return node.requireLayoutNode().requireOwner() as View
}
