/*
 * A composable lambda that, when invoked, passes its captured menu state, callbacks, modifier,
 * flag and content to UpdatePriceLambda.render, together with the current composer.
 */
package app.contextmenu

import app.common.UpdatePriceLambda
import app.compose.ComposeUtils
import app.compose.ComposerHandle
import app.functions.SwitchLambda
import app.input.ContentLambda
import app.ui.ElementModifier

class MenuContentLambda(
    @JvmField val controller: ContextMenuState,
    @JvmField val offsetTick: () -> Unit,
    @JvmField val sheetState: SwitchLambda,
    @JvmField val contentRef: ElementModifier,
    @JvmField val totalSheets: Boolean,
    @JvmField val title: ContentLambda,
    @JvmField val inactiveSheets: Int
) : (ComposerHandle, Int) -> Unit {
    override fun invoke(p1: ComposerHandle, p2: Int) {
        // Sets the lowest bit of the stored flags before updateChangedFlags, so a stored 4 goes in
        // as 5.
        val bits = ComposeUtils.updateChangedFlags(inactiveSheets or 1)
        UpdatePriceLambda.render(
            controller,
            offsetTick,
            sheetState,
            contentRef,
            totalSheets,
            title,
            p1,
            bits
        )
    }
}
