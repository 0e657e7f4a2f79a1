/*
 * Draws the outlined recipient-address field. It shows state.toAddress, forwards each edit to
 * onSelect and puts onClick behind a remembered trailing icon. The highlighted flag adds a suffix,
 * changes the border colors and is also passed to the field itself.
 */
package app.transfer

import androidx.compose.foundation.layout.c_2
import app.graphics.Colors
import app.lazy.LazyItemScope
import app.runtime.Composer
import app.shared.IconContent
import app.theme.AppColors
import app.ui.EmptyModifier
import app.ui.lambdas.ComposableLambdaKt
import app.ui.shapes.Shapes
import app.ui.wrappers.TextFieldStyle
import app.ui.wrappers.TextFields

class ReviewButtonItem(
    val state: SendState,
    val highlighted: Boolean,
    val onSelect: (String) -> Unit,
    val onClick: () -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyItemScope, composer: Composer, flags: Int) {
        // Skips only when bit 0x10 is set, bit 0x01 is clear and the composer is skipping. For
        // example, flags 16 skips but 17 recomposes.
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val addr = state.toAddress
            val fieldModifier = c_2.c(EmptyModifier, 1.0f)
            val suffix = if (highlighted) SendComposables.highlightedSuffix else null
            val shape = Shapes.rounded(12)
            composer.startReplaceGroup(1975035060)
            // Focused border: accent color when highlighted, base color otherwise.
            val focusedBorder = if (highlighted) AppColors.accentColor else AppColors.baseColor
            val borderBase: Long
            val alpha: Float
            // Unfocused border: accent at 60% alpha when highlighted, otherwise outline at 30%
            // alpha.
            if (highlighted) {
                borderBase = AppColors.accentColor
                alpha = 0.6f
            } else {
                borderBase = AppColors.outlineColor
                alpha = 0.3f
            }
            val unfocusedBorder = Colors.withAlpha(alpha, borderBase)
            val textColor = AppColors.textColor
            val baseColor = AppColors.baseColor
            val surfaceColor = AppColors.surfaceColor
            // Text colors are the same in all three states, and so are the surface colors; only
            // the borders vary with highlighted.
            val colors = TextFieldStyle.colors(
                textColor, textColor, textColor,
                surfaceColor, surfaceColor, surfaceColor,
                baseColor, baseColor,
                focusedBorder, unfocusedBorder,
                AppColors.accentColor, 0L, 0L,
                composer, 2147460164
            )
            composer.endGroup(false)
            val label = SendComposables.addressLabel
            val placeholder = SendComposables.addressPlaceholder
            // The trailing icon is a remembered composable lambda that wraps onClick, so clicking
            // the icon calls onClick rather than onSelect.
            val trailingIcon = ComposableLambdaKt.rememberLambda(-480828452, IconContent(onClick, 11), composer)
            TextFields.outlinedField(
                addr, onSelect, fieldModifier, false, null,
                label, placeholder, null, trailingIcon, suffix,
                highlighted, null, null, null, true, 0, 0,
                shape, colors, composer,
                819462528, 12582912, 1953080
            )
        }
    }
}
