/*
 * A requested range is checked against the current text, and then the selection controller's mode
 * or cursor is adjusted. A new TextFieldValue is pushed through the field state's onValueChange.
 */
package textfield

import app.accounts.ui.TextRangeFactory
import input.OffsetMapping
import input.TextFieldValue
import selection.SelectionController

// Applies a new selection; offsets that are not raw are first mapped back to the original text.
// Returns true only when the selection was changed.
class SelectionChangeLambda(
    private val offsetMapping: OffsetMapping,
    private val isEnabled: Boolean,
    private val previousSelection: TextFieldValue,
    private val selectionState: SelectionController,
    private val fieldState: TextFieldState,
) : (Int, Int, Boolean) -> Boolean {
    override fun invoke(start: Int, end: Int, isRaw: Boolean): Boolean {
        val annotated = previousSelection.annotatedString
        // Offsets that are not raw are mapped to original-text positions before any check.
        val ts = if (isRaw) start else offsetMapping.transformedToOriginal(start)
        val te = if (isRaw) end else offsetMapping.transformedToOriginal(end)
        if (!isEnabled) return false
        val sel = previousSelection.selection
        // An unchanged range, such as 2 and 5 against a selection of 2..5, returns false without
        // touching any state.
        if (ts == sel.start && te == sel.end) return false
        // An offset outside the text, such as 12 in a 10-character text, ends selection mode and
        // reports no change.
        if (minOf(ts, te) < 0 || maxOf(ts, te) > annotated.text.length) {
            selectionState.setSelectionActive(false)
            selectionState.setMode(HandleMode.None)
            return false
        }
        // Raw updates and collapsed ranges leave selection mode. A mapped non-empty range shows
        // the cursor instead.
        if (isRaw || ts == te) {
            selectionState.setSelectionActive(false)
            selectionState.setMode(HandleMode.None)
        } else {
            selectionState.setCursorVisible(true)
        }
        val newRange = TextRangeFactory.of(ts, te)
        // The annotated text is kept and only the range is replaced, with composition passed as
        // null.
        fieldState.onValueChange(TextFieldValue(annotated, newRange, null))
        return true
    }
}
