/*
 * Base for drawable content that draw feeds with alpha, color filter and layout direction. It
 * remembers the last value of each and calls the matching subclass hook only when that value
 * changes. It then adjusts the draw context transform by the gap between the scope size and the
 * requested size and calls onDraw, with a negated call afterwards.
 */
package graphics.painter

import app.core.ServiceHolder
import app.ui.wrappers.PainterInvalidator
import drawing.DrawScope
import geometry.SizeAccessors
import graphics.ColorFilter
import loader.MnemonicLoader
import unit.LayoutDirection

abstract class Painter {
    var listener: MnemonicLoader? = null
    var colorFilter: ColorFilter? = null
    /**
     * Last applied values start at 1, null and Ltr, so a first draw with exactly those values
     * calls no hook.
     */
    var alpha: Float = 1.0f
    var layoutDirection: LayoutDirection = LayoutDirection.Ltr
    abstract fun onDraw(drawScope: DrawScope)
    abstract fun applyAlpha(alpha: Float)
    abstract fun applyColorFilter(colorFilter: ColorFilter?)
    open fun onLayoutDirectionChanged(direction: LayoutDirection) {}

    init {
        PainterInvalidator(this, 21)
    }

    abstract val intrinsicSize: Long

    fun draw(
        drawScope: DrawScope,
        size: Long,
        alpha: Float,
        colorFilter: ColorFilter?
    ) {

        if (this.alpha != alpha) {
            applyAlpha(alpha)
            this.alpha = alpha
        }

        if (this.colorFilter != colorFilter) {
            applyColorFilter(colorFilter)
            this.colorFilter = colorFilter
        }

        val layoutDirection = drawScope.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }

        // Insets are the scope size minus the requested size, e.g. a 200 wide scope and a 150 wide
        // size give 50.
        val widthInsets = SizeAccessors.width(drawScope.getSize()) - SizeAccessors.width(size)
        val heightInsets = SizeAccessors.height(drawScope.getSize()) - SizeAccessors.height(size)

        (drawScope.getDrawContext().transform as ServiceHolder).setSize(0f, 0f, widthInsets, heightInsets)
        // The negated call sits in finally so it runs even when onDraw throws; nothing is drawn
        // when alpha is at or below zero or the width or height is not positive, but both
        // transform calls still run.
        try {
            if (alpha > 0f && SizeAccessors.width(size) > 0 && SizeAccessors.height(size) > 0) {
                onDraw(drawScope)
            }
        } finally {
            (drawScope.getDrawContext().transform as ServiceHolder).setSize(-0f, -0f, -widthInsets, -heightInsets)
        }
    }
}
