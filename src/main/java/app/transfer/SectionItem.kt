/*
 * Renders one of three lazy-list section items, chosen by kind; payload is cast differently for
 * each kind. Kind 0 is a review button between two 16-unit spacers, kind 1 is a section heading,
 * and any other kind is an empty-list message. hasSelection enables the button in kind 0 and picks
 * the text in the other two kinds.
 */
package app.transfer

import androidx.compose.foundation.layout.c_2
import app.buttons.Buttons
import app.chain.ChainInfo
import app.components.Labels
import app.layout.Spacers
import app.lazy.LazyItemScope
import app.runtime.Composer
import androidx.compose.runtime.MutableState
import app.tokens.SearchState
import app.ui.EmptyModifier

class SectionItem(
    val hasSelection: Boolean,
    val kind: Int,
    val payload: Any?
) : (LazyItemScope, Composer, Int) -> Unit {

    /**
     * Shortcut for kind 0, where payload is the callback for the review button.
     */
    constructor(hasSelection: Boolean, onReview: () -> Unit) : this(hasSelection, 0, onReview)

    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        when (kind) {
            0 -> {
                // The same skip rule is used in all three branches: bit 0x10 set, bit 0x01 clear
                // and the composer skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val padding = 16f
                    val modifier = EmptyModifier
                    Spacers.spacer(composer, c_2.e(modifier, padding))
                    // hasSelection is passed as the button's enabled-state argument here, so
                    // without a selection the button cannot trigger the callback.
                    Buttons.primaryButton("Review Transaction", payload as () -> Unit, null, hasSelection, false, null, composer, 6, 52)
                    Spacers.spacer(composer, c_2.e(modifier, padding))
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // With a selection, payload is an optional ChainInfo. For example, a chain
                    // named X gives "Results on X", and a null payload gives "Results on " with no
                    // name. Without a selection the text is "Tokens".
                    val text = if (hasSelection) {
                        val chainInfo = payload as ChainInfo?
                        val name = chainInfo?.name ?: ""
                        "Results on ".plus(name)
                    } else "Tokens"
                    Labels.sectionLabel(text, 0.0f, composer, 0, 2)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // With a selection, payload must be a MutableState holding a SearchState. For
                    // example, the query abc gives: No results for "abc".
                    val text = if (hasSelection) {
                        val query = ((payload as MutableState<*>).value as SearchState).query
                        "No results for ".plus("\"".plus(query.plus("\"")))
                    } else "No tokens available"
                    Labels.emptyText(text, composer, 0)
                }
            }
        }
    }
}
