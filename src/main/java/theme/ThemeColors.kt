/*
 * Maps short top-level names to AppColors entries. Each name is a getter, so it is read again on
 * every access and always follows what AppColors holds. Chains without their own colour use
 * ChainDefault, which is the theme's Primary.
 */
package theme

import app.ui.theme.AppColors

// The theme's colours under the top-level names some screens import.
typealias AppColors = app.ui.theme.AppColors

val Background get() = AppColors.Background
val TextColor get() = AppColors.TextPrimary
val TextSecondary get() = AppColors.TextSecondary
val Muted get() = AppColors.TextMuted
val Positive get() = AppColors.Success
val Negative get() = AppColors.Error
val ChainEthereum get() = AppColors.chainEthereum
val ChainBsc get() = AppColors.chainBsc
val ChainPolygon get() = AppColors.chainPolygon
val ChainArbitrum get() = AppColors.chainArbitrum
val ChainOptimism get() = AppColors.chainOptimism
val ChainBase get() = AppColors.chainBase
val ChainDefault get() = AppColors.Primary
