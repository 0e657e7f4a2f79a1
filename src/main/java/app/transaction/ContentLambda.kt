/*
 * Supplies the composable content for three cases, chosen by kind, through one callback that takes
 * a scope, a Composer and the change flags. Kind 0 shows the text as a section label, kind 1 shows
 * it as medium-weight body text inside a row, and any other kind builds a failure notice. The
 * notice has an error icon next to a column that holds a fixed title and this text. In every case
 * the block is skipped when the flags and the composer allow it. For the notice, each layout node
 * is opened on the composer, receives its measure policy, locals, key hash and modifier, and is
 * later closed in reverse order.
 */
package app.transaction

import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import font.FontWeights
import icons.FailureIcon
import layout.ColumnContentScope
import layout.ColumnPolicies
import layout.RowContentScope
import layout.RowPolicies
import layout.Spacing
import lazylist.ItemScope
import material.IconViews
import material.Texts
import material.TypeScale
import material.TypeScaleLocal
import node.NodeOps
import runtime.Composer
import runtime.NodeUpdater
import support.CompositeKeys
import theme.AppColors
import ui.Alignments
import ui.ModifierMaterializer
import ui.ModifierRoot

/**
 * The text is shown by each of the three kinds, and kind selects which layout is emitted around
 * it.
 */
class ContentLambda(
    @JvmField val text: String,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(receiver: Any?, composerArg: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                receiver as ItemScope
                val composer = composerArg as Composer
                val flags = (changed as Number).toInt()
                // The text is emitted again only when the masked change bits differ from 16 or the
                // composer is not skipping; otherwise the earlier group is kept by jumping to its
                // end.
                if ((flags and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The label style is read from the composer's current TypeScale, so it follows
                    // whatever type scale the surrounding theme provides.
                    val style = (composer.consume(TypeScaleLocal.local) as TypeScale).labelMedium
                    val color = AppColors.sectionLabel
                    val modifier = b_2.l(ModifierRoot.empty, 4f, 12f, 0.0f, 8f, 4)
                    Texts.text(
                        text, modifier, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style,
                        composer, 384, 0, 65528,
                    )
                }
            }
            1 -> {
                receiver as RowContentScope
                val composer = composerArg as Composer
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val color = AppColors.bodyText
                    val weight = FontWeights.medium
                    val style = (composer.consume(TypeScaleLocal.local) as TypeScale).bodyMedium
                    // Only this kind passes a font weight; kind 0 and the notice message leave it
                    // null.
                    Texts.text(
                        text, null, color, 0L, weight, null, 0L, null, 0L, 0, false, 0, 0, style,
                        composer, 196992, 0, 65498,
                    )
                }
            }
            else -> {
                receiver as ColumnContentScope
                val composer = composerArg as Composer
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Row with the failure icon, followed by a column holding the title and the message.
                    val padding = 12f
                    val root = ModifierRoot.empty
                    val rowModifier = b_2.i(root, padding)
                    // The row places its children 10 apart, aligned to the top, and the notice
                    // gets 12 of padding on all sides.
                    val rowPolicy = RowPolicies.measurePolicy(Spacing.spacedBy(10f), Alignments.top, composer, 54)
                    // The key hash, local map and materialized modifier are read before the node
                    // is started, and are then written into that node below.
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentLocalMap()
                    val rowNodeModifier = ModifierMaterializer.materialize(composer, rowModifier)
                    val factory = NodeOps.create
                    composer.startReusableNode()
                    // A new node is created only while the composer is inserting; on recomposition
                    // the existing node at this position is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    NodeUpdater.set(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = NodeOps.setLocalMap
                    NodeUpdater.set(composer, rowLocals, setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    // The key hash is written when inserting, or when the remembered value no
                    // longer equals the current hash, which avoids rewriting it on every
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        CompositeKeys.update(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    NodeUpdater.set(composer, rowNodeModifier, setModifier)
                    // The failure icon is sized 18 and tinted with the same error color that the
                    // title uses.
                    val icon = FailureIcon.image()
                    val errorColor = AppColors.error
                    IconViews.icon(
                        icon, null,
                        b_2.l(c_2.k(root, 18f), 0.0f, 1f, 0.0f, 0.0f, 13),
                        errorColor, composer, 3504, 0,
                    )
                    // The column spacing of 2 keeps the title and message close together, and the
                    // column uses the bare root modifier, so it gets no padding of its own.
                    val columnPolicy = ColumnPolicies.measurePolicy(Spacing.spacedBy(2f), Alignments.start, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentLocalMap()
                    val columnNodeModifier = ModifierMaterializer.materialize(composer, root)
                    // This node is started before the row is closed, which makes the column a
                    // child of the row that follows the icon.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, columnLocals, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        CompositeKeys.update(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, columnNodeModifier, setModifier)
                    val typeScaleLocal = TypeScaleLocal.local
                    val titleStyle = (composer.consume(typeScaleLocal) as TypeScale).labelMedium
                    // The title is fixed text in semi-bold and the error color; the message below
                    // it shows the given text in the smaller body style.
                    Texts.text(
                        "Transaction failed", null, errorColor, 0L, FontWeights.semiBold, null, 0L, null, 0L, 0,
                        false, 0, 0, titleStyle, composer, 196998, 0, 65498,
                    )
                    val messageColor = AppColors.bodyText
                    val messageStyle = (composer.consume(typeScaleLocal) as TypeScale).bodySmall
                    Texts.text(
                        text, null, messageColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, messageStyle,
                        composer, 384, 0, 65530,
                    )
                    // The first end closes the column and the second closes the row; the calls
                    // must mirror the two starts, or the node tree is unbalanced.
                    composer.end(true)
                    composer.end(true)
                }
            }
        }
        return Unit
    }
}
