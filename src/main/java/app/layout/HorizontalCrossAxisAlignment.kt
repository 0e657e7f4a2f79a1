/*
 * Turns a bias-based horizontal alignment into a cross-axis offset for a child.
 */
package app.layout

import androidx.compose.ui.BiasAlignment.Horizontal as HorizontalAlignment
import androidx.compose.ui.unit.LayoutDirection

class HorizontalCrossAxisAlignment(
    val horizontal: HorizontalAlignment
) {
    /**
     * Passes 0 as the content size and size as the space, so bias 0 with size 100 gives 50; bias
     * -1 gives 0 left-to-right and 100 right-to-left.
     */
    fun align(size: Int, layoutDirection: LayoutDirection): Int =
        horizontal.align(0, size, layoutDirection)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HorizontalCrossAxisAlignment) return false

        if (horizontal != other.horizontal) return false

        return true
    }

    override fun hashCode(): Int {
        return horizontal.bias.hashCode()
    }

    override fun toString(): String {
        return "HorizontalCrossAxisAlignment(horizontal=$horizontal)"
    }

}
