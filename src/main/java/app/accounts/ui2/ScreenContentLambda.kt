/*
 * Groups several composable slot bodies in one class, chosen by kind. Each branch takes the
 * Composer as p1 and the changed flags as p2, and casts first and second to what it needs. Kinds
 * 0, 4 and the default branch build top bars whose navigation icon and actions are composable
 * lambdas over the stored values. Kind 1 lays out a row with a shortened transaction hash and a
 * copy icon, and kinds 2, 3 and 5 emit buttons. Every branch skips via skipToGroupEnd when the low
 * two flag bits equal 2 and the composer reports skipping.
 */
package app.accounts.ui2

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.transaction.ClickAction
import app.assets.AssetActionLambda
import app.chain.ChainInfo
import app.lock.LockComposables
import app.lock.LockViewModel
import app.tokens.CustomTokenForm
import app.tokens.ManageTokensComposables
import app.tokens.TokenListViewModel
import app.tokens.TokenScreenComposables
import app.transactions.PendingTx
import app.ui.icons.CopyIcon
import app.ui.material.Buttons
import app.ui.material.IconViews
import app.ui.material.TextViews
import app.ui.material.TopBarDefaults
import app.ui.material.TopBars
import app.ui.wrappers.Typography
import app.ui.material.TypographyLocals
import app.ui.nodes.KeyHashUpdater
import app.ui.theme.AppColors

class ScreenContentLambda(val kind: Int, val first: Any?, val second: Any?) : (Any?, Any?) -> Any? {

    /**
     * This constructor always builds kind 5, with the click handler in first and the text in
     * second.
     */
    constructor(text: String, onClick: () -> Unit) : this(5, onClick, text)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> { val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = AccountsLambdas.title
                    // Both slots are tracked composable lambdas with fixed keys. The navigation
                    // icon wraps first, which must be a () -> Unit, and the actions wrap second,
                    // which must be an AccountsViewModel.
                    val navigationIcon = composableLambda(composer, -977276335, true, PreviewSectionLambda(first as () -> Unit, 0))
                    val actions = composableLambda(composer, -686835512, true, ComposeSlotLambda(second as AccountsViewModel, 0))
                    TopBars.topBar(title, null, navigationIcon, actions, 0.0f, null,
                        TopBarDefaults.colors(AppColors.background, 0L, 0L, composer, 30), composer, 3462, 178)
                }
            }
            1 -> { val composer = p1 as Composer
                if ((3 and (p2 as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val spacing = Arrangement.spacedBy(4.dp)
                    val tx = first as PendingTx
                    // The local name clipboard holds the ChainInfo from second; it is only used as
                    // an input to the copy handler below.
                    val clipboard = second as ChainInfo
                    // Row holding the shortened transaction hash and a copy icon
                    val measurePolicy = rowMeasurePolicy(spacing, Alignment.CenterVertically, composer, 54)
                    // These values are read before startReusableNode and are written into the node
                    // by the Updater calls that follow.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val rowModifier = composer.materializeModifier(Modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // A new layout node is created only while inserting; on recomposition the
                    // existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written to the node on first insertion, or when the
                    // remembered value differs from the current key hash.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)
                    // The hash is shortened to its first 10 and last 6 characters around an
                    // ellipsis, so a 66-character hash becomes 10 + 3 + 6 = 19 characters. A hash
                    // shorter than 16 characters shows overlapping parts, because take and
                    // takeLast return the whole string when it is too short.
                    TextViews.text(tx.hash.take(10) + "..." + tx.hash.takeLast(6), null, AppColors.textPrimary,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyLocals.localTypography) as Typography).bodySmall, composer, 384, 0,
                        65530)
                    val copyIcon = CopyIcon.get()
                    val tint = AppColors.textSecondary
                    val iconModifier = Modifier.size(14.dp)
                    // A new ClickAction is built only when the ChainInfo or the transaction
                    // changed, or when nothing is remembered yet. Otherwise recomposition reuses
                    // the same handler instance.
                    composer.startReplaceGroup(-1278787890)
                    val changed = composer.changed(clipboard) or composer.changed(tx)
                    var onCopy = composer.rememberedValue()
                    if (changed || onCopy === Composer.Empty) {
                        onCopy = ClickAction(clipboard, tx, 2)
                        composer.updateRememberedValue(onCopy)
                    }
                    val function = onCopy as () -> Unit
                    composer.endReplaceGroup()
                    IconViews.icon(copyIcon, "Copy", iconModifier.clickable(onClick = function), tint, composer,
                        3120, 0)
                    // This closes the row node opened by startReusableNode, after both children
                    // have been emitted.
                    composer.endNode()
                }
            }
            2 -> { val composer = p1 as Composer; val i = (p2 as Number).toInt()
                val lockViewModel = second as LockViewModel
                val context = first as Context
                // Both casts above run before this check, so a wrong pairing throws even when the
                // group would have been skipped.
                if ((i and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The handler is remembered and rebuilt only when the context or the view
                    // model changes. It is then passed to a 76 dp icon button with the lock button
                    // content.
                    composer.startReplaceGroup(1325966062)
                    val changed = composer.changed(context) or composer.changed(lockViewModel)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        onClick = ClickAction(7, context, lockViewModel)
                        composer.updateRememberedValue(onClick)
                    }
                    val function = onClick as () -> Unit
                    composer.endReplaceGroup()
                    Buttons.iconButton(function, Modifier.size(76.dp), false, null, LockComposables.buttonContent, composer,
                        196656, 28)
                }
            }
            3 -> { val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val onClick = first as () -> Unit
                    val form = second as CustomTokenForm
                    // The button is enabled only while form.isLoading is false. Its label is a
                    // composable lambda over the same form.
                    Buttons.textButton(onClick, null, !form.isLoading, null, null, null,
                        composableLambda(composer, -1917554279, true, ComposeSlotLambda(form, 5)), composer,
                        805306368, 506)
                }
            }
            4 -> { val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = TokenScreenComposables.title
                    // Same top bar layout as kind 0, but with the token screen title, actions over
                    // a TokenListViewModel, and onBackground as both content colors.
                    val navigationIcon = composableLambda(composer, -1157867715, true, PreviewSectionLambda(first as () -> Unit, 16))
                    val actions = composableLambda(composer, 237954726, true, ComposeSlotLambda(second as TokenListViewModel, 6))
                    val contentColor = AppColors.onBackground
                    TopBars.topBar(title, null, navigationIcon, actions, 0.0f, null,
                        TopBarDefaults.colors(AppColors.background, contentColor, contentColor, composer, 18), composer, 3462,
                        178)
                }
            }
            5 -> { val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if ((second as String).isNotEmpty()) {
                    Buttons.iconButton(first as () -> Unit, null, false, null, TokenScreenComposables.actionContent, composer,
                        196608, 30)
                }
            }
            else -> { val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Any kind other than 0 to 5 lands here. Second must be a () -> Unit, and it
                    // is wrapped in an AssetActionLambda for the actions slot.
                    val title = ManageTokensComposables.title
                    val navigationIcon = composableLambda(composer, -626172321, true, PreviewSectionLambda(first as () -> Unit, 17))
                    val actions = composableLambda(composer, -312866232, true, AssetActionLambda(second as () -> Unit, 3))
                    val contentColor = AppColors.onBackground
                    TopBars.topBar(title, null, navigationIcon, actions, 0.0f, null,
                        TopBarDefaults.colors(AppColors.background, contentColor, contentColor, composer, 18), composer, 3462,
                        178)
                }
            }
        }
        return Unit
    }
}
