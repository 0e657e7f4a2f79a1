/*
 * Focus, layout and value are read from TextFieldState. A tap in selection mode goes to
 * SelectionController. Any other tap is turned into a text offset and committed as a collapsed
 * range through onValueChange.
 */
package textfield

import app.accounts.ui.TextRangeFactory
import app.focus.FocusEvent
import app.focus.FocusResult
import geometry.Offset
import input.OffsetMapping
import selection.SelectionController

// Tap handler of the text field: requests focus, then either hands the tap to the selection
// or moves the cursor to the tapped offset.
class TextFieldTapLambda(
    private val state: TextFieldState,
    private val handleState: FocusResult,
    private val allowSelection: Boolean,
    private val selectionCallback: SelectionController,
    private val offsetMapping: OffsetMapping,
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        // Without focus, FocusEvent.Requested goes to handleState. With focus, the focus handle is
        // asked again, and a null handle is skipped.
        if (!state.hasFocus()) {
            handleState.handle(FocusEvent.Requested)
        } else {
            state.focusHandle?.requestFocus()
        }
        // Focus is read again after the request, so a tap that did not gain focus does nothing
        // more.
        if (state.hasFocus() && allowSelection) {
            if (state.selectionKind() == HandleMode.Selection) {
                selectionCallback.startSelection(position)
                return
            }
            // With no layout result the tap cannot be mapped to an offset, so it stops here.
            val layout = state.textLayoutResult() ?: return
            val input = state.textLayoutInput
            val onValueChange = state.onValueChange
            // getOffsetForPosition gives a transformed-text offset. It is mapped back to the
            // original text and collapsed into an empty range, which places the cursor there.
            val offset = layout.getOffsetForPosition(position, true)
            val newOffset = offsetMapping.transformedToOriginal(offset)
            val newSelection = TextRangeFactory.of(newOffset, newOffset)
            val newValue = input.text.copy(selection = newSelection)
            onValueChange(newValue)
            // Cursor mode is set only for non-empty text, so an empty field keeps its current
            // mode.
            if (state.textFieldValue.annotatedString.text.isNotEmpty()) {
                state.mode.value = HandleMode.Cursor
            }
        }
    }
}
