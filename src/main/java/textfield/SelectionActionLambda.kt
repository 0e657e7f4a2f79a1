package textfield

import selection.SelectionController

// Runs the selection action chosen by actionId; actions 0 to 3 report true, the others finish with Unit.
class SelectionActionLambda(
    private val state: SelectionController,
    private val actionId: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (actionId) {
            0 -> { state.selectAll(); true }
            1 -> { state.setCursorVisible(true); true }
            2 -> { state.setHandlesVisible(true); true }
            3 -> { state.hideToolbar(); true }
            // Ids 4 to 6 return what finishSelection returns, and other ids return what
            // clearSelection returns, so the result is not always a Boolean.
            4 -> { state.setHandlesVisible(true); state.finishSelection() }
            5 -> { state.hideToolbar(); state.finishSelection() }
            6 -> { state.selectAll(); state.finishSelection() }
            else -> { state.clearSelection() }
        }
    }
}
