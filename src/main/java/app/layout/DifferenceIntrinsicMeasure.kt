/*
 * Reports window insets equal to one set minus another, side by side, never below zero. Each
 * getter queries both operands with the same density and, for left and right, the same layout
 * direction, so the results follow any change in either operand.
 */
package app.layout

import androidx.compose.foundation.layout.WindowInsets

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.ranges.coerceAtLeast

class DifferenceIntrinsicMeasure(
    val minuend: WindowInsets,
    val subtrahend: WindowInsets
) : WindowInsets {

    /**
     * Subtraction is clamped at 0, so a bottom of 48 minus 60 gives 0, not -12.
     */
    override fun getBottom(density: Density): Int {
        return (minuend.getBottom(density)
                - subtrahend.getBottom(density)).coerceAtLeast(0)
    }

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int {
        return (minuend.getLeft(density, layoutDirection)
                - subtrahend.getLeft(density, layoutDirection)).coerceAtLeast(0)
    }

    override fun getRight(
        density: Density,
        layoutDirection: LayoutDirection
    ): Int {
        return (minuend.getRight(density, layoutDirection)
                - subtrahend.getRight(density, layoutDirection)).coerceAtLeast(0)
    }

    override fun getTop(density: Density): Int {
        return (minuend.getTop(density)
                - subtrahend.getTop(density)).coerceAtLeast(0)
    }

    /**
     * Operand order matters, so a minus b is not equal to b minus a.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is DifferenceIntrinsicMeasure) {
            return minuend == other.minuend
                    && subtrahend == other.subtrahend
        }

        return false
    }

    override fun hashCode(): Int {
        var result = minuend.hashCode()
        result = 31 * result + subtrahend.hashCode()
        return result
    }

    override fun toString(): String {
        return "($minuend - $subtrahend)"
    }
}
