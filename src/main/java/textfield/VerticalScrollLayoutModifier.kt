package textfield

import input.TransformedTextSource
import layout.IntrinsicMeasurable
import layout.MeasureModifier
import layout.MeasureResult
import layout.MeasureScope
import runtime.ScrollPlacementBlock
import unit.Constraints

// Measures the content without a height limit and reports at most the incoming max height,
// so the content can scroll vertically.
data class VerticalScrollLayoutModifier(
    val scrollerPosition: ScrollerPosition,
    val cursorOffset: Int,
    val transformedText: TransformedTextSource,
    val textLayoutResultProvider: () -> TextLayoutResultWrapper?,
) : MeasureModifier {

    override fun measure(measure: MeasureScope, measurable: IntrinsicMeasurable, constraints: Constraints): MeasureResult {
        // The height limit is lifted so the content is measured at its full height.
        val placeable = measurable.measure(constraints.copy(maxHeight = Int.MAX_VALUE))
        // For example, content 900 high with maxHeight 300 reports 300, and the remaining 600
        // scroll.
        val height = minOf(placeable.height, constraints.maxHeight)
        return measure.layout(placeable.width, height, ScrollPlacementBlock(measure, this, placeable, height, 5))
    }
}
