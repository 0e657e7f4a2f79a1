/*
 * Caches a draw result in the shared CacheHolder and replays it on every draw until the cache is
 * reset. On the first draw after a reset, draw clears drawResult, passes a DrawCallback to
 * ReadObservation.observeReads and throws if no result was set. onReset and onInvalidated both go
 * through resetDrawCache, which cancels the pending resource, clears the drawn flag and the
 * result, and requests a redraw.
 */
package app.draw

import app.geometry.SizeConversions
import app.modifier.ModifierNodeBase
import app.node.ContentDrawModifier
import app.node.ContentDrawScope
import app.node.ModifierNodes
import app.node.ObserverNode
import app.runtime.DrawInvalidation
import app.runtime.Preconditions
import app.runtime.ReadObservation
import app.ui.wrappers.DrawCallback
import app.ui.wrappers.NodeCallback
import app.unit.Density
import app.unit.LayoutDirection

class DrawCacheNode(
    val cache: CacheHolder,
    var onDraw: ContentDrawScope.() -> Unit
) : ModifierNodeBase(), ContentDrawModifier, CacheDrawScope, ObserverNode {
    /**
     * Cancelled on detach and on every reset; it may be null when nothing is pending.
     */
    var resource: DrawJob? = null
    var drawn: Boolean = false

    init {
        // Gives the holder a back-reference to this node before any draw runs.
        cache.node = this
        NodeCallback(this, 20)
    }

    override fun onDetach() {
        resource?.cancel()
    }

    override fun onReset() {
        resetDrawCache()
    }

    fun resetDrawCache() {
        resource?.cancel()
        drawn = false
        cache.drawResult = null
        DrawInvalidation.invalidateDraw(this)
    }

    override val density: Density
        get() = ModifierNodes.requireLayoutNode(this).density
    /**
     * Reads the measured size of the coordinator found through ModifierNodes and converts it with
     * SizeConversions.
     */
    override val size: Long
        get() = SizeConversions.toSize(ModifierNodes.requireCoordinator(this, 128).measuredSize)
    override val layoutDirection: LayoutDirection
        get() = ModifierNodes.requireLayoutNode(this).layoutDirection

    override fun onInvalidated() {
        resetDrawCache()
    }

    override fun draw(scope: ContentDrawScope) {
        if (!drawn) {
            // Clearing first means the null check below detects a callback that set no result,
            // rather than passing on a stale result.
            cache.drawResult = null
            ReadObservation.observeReads(this, DrawCallback(5, this, cache))
            if (cache.drawResult == null) {
                Preconditions.throwIllegalState("DrawResult not defined, did you forget to call onDraw?")
            }
            drawn = true
        }

        // This is non-null here because drawn becomes true only after a result was confirmed, and
        // resetDrawCache clears both together.
        cache.drawResult!!.block.invoke(scope)
    }
}
