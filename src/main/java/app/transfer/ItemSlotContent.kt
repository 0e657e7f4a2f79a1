/*
 * Renders one lazy-list row in one of three forms chosen by kind: a clickable wallet account card
 * with a spacer, a token row with a thin divider, or an active session row. Each branch reads the
 * element at the given index and remembers a click action built from the branch's callback or view
 * model plus that element. The row then receives this action. The body is skipped when the change
 * flags show scope and index unchanged and the composer allows skipping. Each startReplaceGroup is
 * closed by a matching endGroup, which keeps the composer's groups balanced.
 */
package app.transfer

import androidx.compose.foundation.e_2
import androidx.compose.foundation.layout.c_2
import app.components.SessionRows
import app.components.TokenRows
import app.graphics.Colors
import app.layout.Spacers
import app.lazy.LazyItemScope
import app.runtime.Composer
import app.runtime.Composers
import app.sessions.SessionsViewModel
import app.shared.AccountRowContent
import app.shared.SelectItemAction
import app.theme.AppColors
import app.ui.EmptyModifier
import app.ui.lambdas.ComposableLambdaKt
import app.ui.shapes.Shapes
import app.ui.wrappers.Surfaces
import wallet.WalletAccount
import app.wallet.ui2.ChainTokenState
import app.wallet.WcActiveSession

/**
 * content is cast per kind: a WalletAccount callback for 0, a ChainTokenState callback for 1, and
 * a SessionsViewModel for any other kind.
 */
class ItemSlotContent(
    val items: List<*>,
    val content: Any?,
    val kind: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // If the bits in mask 6 are zero, the caller has not said whether itemScope changed, so
        // the composer is asked and 4 (changed) or 2 (same) is merged in.
        val dirty = if ((changed and 6) == 0) {
            (if (composer.changed(itemScope)) 4 else 2) or changed
        } else {
            changed
        }
        // index is handled the same way in mask 0x30 with 32 or 16. A skip needs the 0x93 bits to
        // equal 146 (2, 16 and 128 set, bit 1 clear), so a value of 18 alone does not skip.
        val skip = ((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146 &&
            composer.skipping
        when (kind) {
            0 -> {
                val onSelect = content as (WalletAccount) -> Unit
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 0 needs items to be an ArrayList holding WalletAccount values.
                    val thisAccount = (items as ArrayList<*>)[index] as WalletAccount
                    composer.startReplaceGroup(-578121300)
                    val modifier = EmptyModifier
                    val fillModifier = c_2.c(modifier, 1.0f)
                    composer.startReplaceGroup(1366826152)
                    // The action is rebuilt when the callback or the account changed, or when the
                    // slot still holds the empty marker; otherwise the stored instance is reused.
                    val invalid = composer.changed(onSelect) or composer.changed(thisAccount)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === Composers.empty) {
                        remembered = SelectItemAction(onSelect, thisAccount)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endGroup(false)
                    val clickableModifier = e_2.c(fillModifier, false, null, onClick, 7)
                    val cardColors = Surfaces.cardColors(AppColors.surfaceColor, composer)
                    Surfaces.card(
                        clickableModifier,
                        Shapes.rounded(12),
                        cardColors,
                        null,
                        ComposableLambdaKt.rememberLambda(-843638656, AccountRowContent(thisAccount, 4), composer),
                        composer,
                        196608,
                        24
                    )
                    // An 8-unit spacer follows each account card inside the same outer group.
                    Spacers.spacer(composer, c_2.e(modifier, 8f))
                    composer.endGroup(false)
                }
            }
            1 -> {
                val onSelect = content as (ChainTokenState) -> Unit
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val it = items[index] as ChainTokenState
                    composer.startReplaceGroup(678742340)
                    composer.startReplaceGroup(991727382)
                    val invalid = composer.changed(onSelect) or composer.changedInstance(it)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === Composers.empty) {
                        remembered = SelectItemAction(3, onSelect, it)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endGroup(false)
                    TokenRows.tokenRow(it, onClick, composer, 0)
                    // A 0.5-unit divider in the outline color at 8% alpha separates token rows.
                    Surfaces.divider(null, 0.5f, Colors.withAlpha(0.08f, AppColors.outlineColor), composer, 432, 1)
                    composer.endGroup(false)
                }
            }
            else -> {
                // Here items must hold WcActiveSession entries.
                val viewModel = content as SessionsViewModel
                if (skip) {
                    composer.skipToGroupEnd()
                } else {
                    val it = items[index] as WcActiveSession
                    composer.startReplaceGroup(-1165547902)
                    composer.startReplaceGroup(516594117)
                    // A new view model instance also rebuilds the action, not only a new session.
                    val invalid = composer.changedInstance(viewModel) or composer.changedInstance(it)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === Composers.empty) {
                        remembered = SelectItemAction(5, viewModel, it)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endGroup(false)
                    SessionRows.sessionRow(it, onClick, composer, 0)
                    composer.endGroup(false)
                }
            }
        }
    }
}
