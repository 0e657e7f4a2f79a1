/*
 * Measures and places children in a vertical stack, with height as the main axis and width as the
 * cross axis. measure unpacks the constraints, converts the arrangement's spacing to pixels and
 * hands the work to measureColumn. The intrinsic methods size children without measuring them:
 * weight-0 children are sized first, and children with positive weight share the height that is
 * left in proportion to their weights.
 */
package app.layout

import app.accounts.ui.SizeUtils
import app.ui.align.HorizontalAlignment
import app.ui.constraints.Constraints
import app.ui.layout.Density
import app.ui.layout.IntrinsicMeasurable
import app.ui.layout.LayoutScope
import app.ui.layout.MeasurePolicy
import app.ui.layout.MeasureResult
import app.ui.layout.PlaceableSize
import kotlin.math.roundToInt

class ColumnMeasurePolicy(
    val verticalArrangement: ColumnArrangement,
    val horizontalAlignment: HorizontalAlignment
) : MeasurePolicy,
    ColumnLayout {

    override fun getMainAxisSize(
        psize: PlaceableSize
    ): Int = psize.height

    override fun placeChildren(
        totalHeight: Int,
        scope: LayoutScope,
        heights: IntArray,
        positions: IntArray
    ) {

        // Offsets come entirely from verticalArrangement; this policy adds no placement logic of
        // its own.
        verticalArrangement.arrange(totalHeight, scope, heights, positions)
    }

    override fun calculateConstraints(
        minWidth: Int,
        maxWidth: Int,
        maxHeight: Int,
        fillWidth: Boolean
    ): Long {

        // Without fillWidth, the incoming width bounds pass through unchanged and the height range
        // starts at 0.
        if (!fillWidth) {
            return SizeUtils.createConstraints(
                0,
                maxHeight,
                minWidth,
                maxWidth
            )
        }

        // With fillWidth, both width bounds are capped at 262142, but an unbounded maxWidth stays
        // Int.MAX_VALUE so the next step can tell it apart.
        val cappedMinWidth = minWidth.coerceAtMost(262142)

        val cappedMaxWidth = if (maxWidth == Int.MAX_VALUE)
            Int.MAX_VALUE
        else
            maxWidth.coerceAtMost(262142)

        // maxSizeFor gets the bounded width when there is one, otherwise the capped minimum; e.g.
        // minWidth 300000 with unbounded maxWidth passes 262142.
        val max = SizeUtils.maxSizeFor(
            if (cappedMaxWidth == Int.MAX_VALUE) cappedMinWidth else cappedMaxWidth
        )

        // A bounded maxHeight is lowered to the maxSizeFor result if that is smaller; an unbounded
        // one stays unbounded.
        val cappedMaxHeight = if (maxHeight != Int.MAX_VALUE)
            max.coerceAtMost(maxHeight)
        else
            Int.MAX_VALUE

        return SizeUtils.createConstraints(
            max.coerceAtMost(0),
            cappedMaxHeight,
            cappedMinWidth,
            cappedMaxWidth
        )
    }

    /**
     * Lays out at exactly maxWidth by maxHeight and defers placement to an UpdatePriceLambda built
     * from the child sizes, this policy, the width, the scope and fixedHeight.
     */
    override fun measureChildren(
        subject: Array<PlaceableSize>,
        parent: LayoutScope,
        fixedHeight: IntArray,
        maxHeight: Int,
        maxWidth: Int
    ): MeasureResult = parent.layout(
        maxWidth,
        maxHeight,
        UpdatePriceLambda(
            subject,
            this,
            maxWidth,
            parent,
            fixedHeight
        )
    )

    override fun maxIntrinsicWidth(
        context: Density,
        children: MutableList<IntrinsicMeasurable>,
        parentHeight: Int
    ): Int {

        val spacingPx = context.toPx(verticalArrangement.spacing())

        if (children.isEmpty()) return 0

        // Each of the n - 1 gaps costs spacingPx, capped at parentHeight so usedHeight never
        // starts above it; 3 children with 10 px spacing reserve 20.
        var usedHeight =
            (spacingPx * (children.size - 1)).coerceAtMost(parentHeight)

        var maxWidth = 0
        var totalWeight = 0f

        for (i in 0 until children.size) {

            val child = children[i]
            val w = child.columnParentData.weight

            // A weight-0 child takes its min intrinsic height, cut to what is still free, and its
            // width is asked at that height. With parentHeight 100 and 20 reserved, a child
            // wanting 30 gets 30 and usedHeight becomes 50; because each take is capped,
            // usedHeight stays within parentHeight.
            if (w == 0f) {

                val height = if (parentHeight == Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else {
                    parentHeight - usedHeight
                }

                val availHeight =
                    child.minIntrinsicHeight(Int.MAX_VALUE).coerceAtMost(height)

                usedHeight += availHeight

                val cWidth = child.maxIntrinsicWidth(availHeight)

                maxWidth = maxOf(maxWidth, cWidth)

            } else if (w > 0f) {

                // Negative weights match neither branch, so such children are neither sized nor
                // counted.
                totalWeight += w
            }
        }

        // Leftover height is split per unit of weight: 50 px over weights 1 and 3 gives 12.5,
        // rounded to 13. It is 0 with no weighted children and unbounded with an unbounded
        // parentHeight.
        val usedWeightHeight = if (totalWeight == 0f) {

            0

        } else {

            if (parentHeight == Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else {
                ((parentHeight - usedHeight).coerceAtLeast(0) / totalWeight).roundToInt()
            }
        }

        for (i in 0 until children.size) {

            val child = children[i]
            val w = child.columnParentData.weight

            if (w > 0f) {

                // A weighted child's height is its share times its weight, so weights 1 and 3 get
                // 13 and 39; the widest answer over both passes wins.
                val computedHeight = if (usedWeightHeight == Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else {
                    (usedWeightHeight * w).roundToInt()
                }

                val cWidth = child.maxIntrinsicWidth(computedHeight)

                maxWidth = maxOf(maxWidth, cWidth)
            }
        }

        return maxWidth
    }

    /**
     * Same two-pass height split as maxIntrinsicWidth, but it asks each child for its min
     * intrinsic width and returns the largest.
     */
    override fun minIntrinsicWidth(
        context: Density,
        children: MutableList<IntrinsicMeasurable>,
        parentHeight: Int
    ): Int {

        val spacingPx = context.toPx(verticalArrangement.spacing())

        if (children.isEmpty()) return 0

        var usedHeight =
            (spacingPx * (children.size - 1)).coerceAtMost(parentHeight)

        var minWidth = 0
        var totalWeight = 0f

        for (i in 0 until children.size) {

            val child = children[i]
            val w = child.columnParentData.weight

            if (w == 0f) {

                val height = if (parentHeight == Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else {
                    parentHeight - usedHeight
                }

                val availHeight =
                    child.minIntrinsicHeight(Int.MAX_VALUE).coerceAtMost(height)

                usedHeight += availHeight

                val cWidth = child.minIntrinsicWidth(availHeight)

                minWidth = maxOf(minWidth, cWidth)

            } else if (w > 0f) {

                totalWeight += w
            }
        }

        val usedWeightHeight = if (totalWeight == 0f) {

            0

        } else {

            if (parentHeight == Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else {
                ((parentHeight - usedHeight).coerceAtLeast(0) / totalWeight).roundToInt()
            }
        }

        for (i in 0 until children.size) {

            val child = children[i]
            val w = child.columnParentData.weight

            if (w > 0f) {

                val computedHeight = if (usedWeightHeight == Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else {
                    (usedWeightHeight * w).roundToInt()
                }

                val cWidth = child.minIntrinsicWidth(computedHeight)

                minWidth = maxOf(minWidth, cWidth)
            }
        }

        return minWidth
    }

    override fun getCrossAxisSize(
        psize: PlaceableSize
    ): Int = psize.width

    override fun measure(
        scope: LayoutScope,
        measurables: MutableList<IntrinsicMeasurable>,
        constraints: Long
    ): MeasureResult {
        val minWidth = Constraints.minWidth(constraints)
        val maxWidth = Constraints.maxWidth(constraints)
        val minHeight = Constraints.minHeight(constraints)
        val maxHeight = Constraints.maxHeight(constraints)

        val spacingPx = scope.toPx(
            verticalArrangement.spacing()
        )

        // measureColumn receives the four bounds, the spacing in pixels, a fresh array with one
        // null slot per measurable, and the measurable count.
        return measureColumn(
            this,
            minWidth,
            maxWidth,
            minHeight,
            maxHeight,
            spacingPx,
            scope,
            measurables,
            arrayOfNulls<PlaceableSize>(measurables.size),
            measurables.size
        )
    }

    /**
     * Fixed children add their heights directly; weighted ones are scaled by the largest height
     * per unit weight, so a split by weight still gives each at least its intrinsic height. E.g.
     * fixed 40, weight 1 at 30, weight 2 at 50: per-unit 30 and 25 give 30, times weight 3 is 90,
     * plus 40 is 130, plus two 8 px gaps is 146.
     */
    override fun maxIntrinsicHeight(
        context: Density,
        children: MutableList<IntrinsicMeasurable>,
        minWidth: Int
    ): Int {

        val spacingPx = context.toPx(verticalArrangement.spacing())

        if (children.isEmpty()) return 0

        var totalWeight = 0f
        var maxHeight = 0
        var otherHeight = 0

        for (i in 0 until children.size) {

            val child = children[i]
            val weight = child.columnParentData.weight

            val cHeight = child
                .maxIntrinsicHeight(minWidth)

            if (weight == 0f) {
                otherHeight += cHeight

            } else if (weight > 0f) {

                totalWeight += weight

                val next = (cHeight / weight).roundToInt()
                maxHeight = maxOf(next, maxHeight)
            }
        }

        maxHeight = (maxHeight * totalWeight).roundToInt() +
                otherHeight

        val heightWithSpacings = maxHeight +
                (spacingPx * (children.size - 1))

        return heightWithSpacings
    }

    /**
     * Mirrors maxIntrinsicHeight using each child's min intrinsic height at the given width.
     */
    override fun minIntrinsicHeight(
        context: Density,
        children: MutableList<IntrinsicMeasurable>,
        minWidth: Int
    ): Int {

        val spacingPx = context.toPx(verticalArrangement.spacing())

        if (children.isEmpty()) return 0

        var totalWeight = 0f
        var maxHeight = 0
        var otherHeight = 0

        for (i in 0 until children.size) {

            val child = children[i]
            val weight = child.columnParentData.weight

            val cHeight = child
                .minIntrinsicHeight(minWidth)

            if (weight == 0f) {
                otherHeight += cHeight

            } else if (weight > 0f) {

                totalWeight += weight

                val next = (cHeight / weight).roundToInt()
                maxHeight = maxOf(next, maxHeight)
            }
        }

        maxHeight = (maxHeight * totalWeight).roundToInt() +
                otherHeight

        val heightWithSpacings = maxHeight +
                (spacingPx * (children.size - 1))

        return heightWithSpacings
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColumnMeasurePolicy) return false
        return verticalArrangement == other.verticalArrangement &&
                horizontalAlignment == other.horizontalAlignment
    }

    /**
     * The hash combines the arrangement's hash, times 31, with the hash of the alignment's bias.
     */
    override fun hashCode(): Int {
        val hash = verticalArrangement.hashCode() * 31
        return horizontalAlignment.bias.hashCode() + hash
    }

    override fun toString(): String {
        return "ColumnMeasurePolicy(" +
                "verticalArrangement=$verticalArrangement" +
                ", horizontalAlignment=$horizontalAlignment)"
    }
}
