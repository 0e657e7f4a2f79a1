package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's one dark colour theme. The decompiled screens name the same colours in several ways
 * (textPrimary / TextPrimary / text, accent / Accent / primary ...): each name is kept and points at
 * the same value, so every screen draws with one palette.
 */
object AppColors {
    val Background = Color(0xFF0D0F14)
    val Surface = Color(0xFF161A22)
    val CardBackground = Color(0xFF1C212B)
    val CardBackgroundAlt = Color(0xFF232936)
    val FieldBackground = Color(0xFF202633)
    val ChipBackground = Color(0xFF262D3B)
    val SheetBackground = Color(0xFF141820)
    val TextPrimary = Color(0xFFFFFFFF)
    val TextSecondary = Color(0xFFA0A7B4)
    val TextMuted = Color(0xFF6B7280)
    val Primary = Color(0xFF6C5CE7)
    val Accent = Color(0xFF8B7CF6)
    val Error = Color(0xFFEF4444)
    val Success = Color(0xFF22C55E)
    val Warning = Color(0xFFF59E0B)
    val Gold = Color(0xFFD4AF37)
    val GoldSoft = Color(0xFF3A3220)
    val Link = Color(0xFF60A5FA)
    val Border = Color(0x14FFFFFF)

    @get:JvmName("backgroundAlias") val background get() = Background
    val backgroundColor get() = Background
    val onBackground get() = TextPrimary
    @get:JvmName("surfaceAlias") val surface get() = Surface
    val surfaceColor get() = Surface
    val surfaceCard get() = CardBackground
    val card get() = CardBackground
    @get:JvmName("sheetBackgroundAlias") val sheetBackground get() = SheetBackground
    @get:JvmName("chipBackgroundAlias") val chipBackground get() = ChipBackground
    val iconBackground get() = ChipBackground
    val onSurface get() = TextPrimary
    @get:JvmName("textPrimaryAlias") val textPrimary get() = TextPrimary
    val text get() = TextPrimary
    val textColor get() = TextPrimary
    val title get() = TextPrimary
    val titleColor get() = TextPrimary
    val contentColor get() = TextPrimary
    val bodyText get() = TextPrimary
    @get:JvmName("textSecondaryAlias") val textSecondary get() = TextSecondary
    val secondaryText get() = TextSecondary
    val subtitle get() = TextSecondary
    val subtext get() = TextSecondary
    val iconTint get() = TextSecondary
    val textTertiary get() = TextMuted
    @get:JvmName("textMutedAlias") val textMuted get() = TextMuted
    val muted get() = TextMuted
    val mutedText get() = TextMuted
    val placeholderColor get() = TextMuted
    val sectionLabel get() = TextMuted
    val outlineColor get() = Border
    @get:JvmName("borderAlias") val border get() = Border
    @get:JvmName("primaryAlias") val primary get() = Primary
    val primaryColor get() = Primary
    val primaryIcon get() = Primary
    val buttonColor get() = Primary
    val primaryDark = Color(0xFF5546C8)
    val primaryLight = Color(0xFFA99DF9)
    @get:JvmName("accentAlias") val accent get() = Accent
    val accentColor get() = Accent
    val secondary get() = Accent
    val secondaryColor get() = Accent
    val secondaryLight get() = primaryLight
    val baseColor get() = Primary
    @get:JvmName("errorAlias") val error get() = Error
    val errorText get() = Error
    val danger get() = Error
    val dangerColor get() = Error
    val negative get() = Error
    @get:JvmName("successAlias") val success get() = Success
    val positive get() = Success
    @get:JvmName("warningAlias") val warning get() = Warning
    @get:JvmName("linkAlias") val link get() = Link
    val chainEthereum = Color(0xFF627EEA)
    val chainBsc = Color(0xFFF3BA2F)
    val chainPolygon = Color(0xFF8247E5)
    val chainArbitrum = Color(0xFF28A0F0)
    val chainOptimism = Color(0xFFFF0420)
    val chainBase = Color(0xFF0052FF)
    // The networks list reads Text and Outline.
    @get:JvmName("textCapitalAlias") val Text get() = TextPrimary
    val Outline get() = TextMuted
}
