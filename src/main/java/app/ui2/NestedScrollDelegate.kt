/*
 * Links to a NestedScrollNode and an optional coroutine scope, and passes pre-scroll and pre-fling
 * offers up to the parent node found by traversal. currentScope reads through scopeProvider, which
 * by default returns the scope field, and throws when that value is null.
 */
package app.ui2

import app.ui.NodeTraversal
import geometry.PackedVector
import kotlinx.coroutines.CoroutineScope

class NestedScrollDelegate {

    var parent: NestedScrollNode? = null

    var scope: CoroutineScope? = null

    var scopeProvider: () -> Any? = ActionLambda(this, 0)

    fun currentScope(): CoroutineScope =
        scopeProvider() as CoroutineScope?
            ?: error(
                "in order to access nested coroutine scope you need to attach dispatcher to " +
                    "the `Modifier.nestedScroll` first."
            )

    suspend fun preScroll(
        available: PackedVector,
        remaining: PackedVector,
    ): PackedVector {
        // The parent is asked only while attached. When it is detached, or no parent node is
        // found, the result is PackedVector(0L).
        val parent = parent?.takeIf { it.isAttached }
            ?.let { NodeTraversal.findParentNode(it) as NestedScrollNode? }
        return parent?.onPreScroll(available, remaining) ?: PackedVector(0L)
    }

    suspend fun preFling(available: PackedVector): PackedVector {
        val parent = parent?.takeIf { it.isAttached }
            ?.let { NodeTraversal.findParentNode(it) as NestedScrollNode? }
        return parent?.onPreFling(available) ?: PackedVector(0L)
    }
}
