/*
 * Stores a focus state and calls onFocusChanged only when a new state differs from the stored one,
 * the first one included.
 */
package app.focus

import app.tree.TreeNode

class FocusStateNode : TreeNode(), FocusTargetHolder {
    /**
     * Must be assigned before the first setFocusState call.
     */
    lateinit var onFocusChanged: (FocusState) -> Unit

    @JvmField
    var focusState: FocusState? = null

    override fun setFocusState(focusState: FocusState) {
        if (this.focusState != focusState) {
            this.focusState = focusState
            onFocusChanged(focusState)
        }
    }
}
