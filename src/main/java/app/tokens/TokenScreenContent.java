/*
 * Draws one fixed piece of the token screens, either a title text or an icon, chosen by an int
 * kind, as a function of a Composer and change flags. Ten shared instances, kinds 0 to 9, are
 * created once and wrapped by the ComposableBlock holders. invoke switches on kind and, unless the
 * body may be skipped, emits a single Text or Icon with fixed strings, colors and icons.
 */
package app.tokens;

import androidx.compose.foundation.layout.SizeModifiers;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.accounts.ui.SearchIconKt;

import app.color.ColorUtils;

import app.data.TokenDao;

import app.modifier.BaseModifier;

import app.theme.AppColors;

import app.typography.FontFamilies;

import app.ui.ArrowBackIconKt;

import app.ui.wrappers.Icon;
import app.ui.wrappers.Text;

import com.fasterxml.jackson.databind.deser.std.CloseIconKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import m3.DeleteIcon;

public final class TokenScreenContent implements Function2 {
    /**
     * Selects the branch in invoke. Kinds 0 to 8 each have their own case, and any other value,
     * including 9, draws the manage-tokens icon.
     */
    public final int kind;

    public static final TokenScreenContent manageTokensTitle = new TokenScreenContent(0);
    public static final TokenScreenContent backButton = new TokenScreenContent(1);
    public static final TokenScreenContent importCustomTokenButton = new TokenScreenContent(2);
    public static final TokenScreenContent searchByNameField = new TokenScreenContent(3);
    public static final TokenScreenContent searchIcon = new TokenScreenContent(4);
    public static final TokenScreenContent clearButton = new TokenScreenContent(5);
    public static final TokenScreenContent removeButton = new TokenScreenContent(6);
    public static final TokenScreenContent allAssetsTitle = new TokenScreenContent(7);
    public static final TokenScreenContent backIcon = new TokenScreenContent(8);
    public static final TokenScreenContent manageTokensButton = new TokenScreenContent(9);

    public TokenScreenContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer c = (Composer) composerObj;
        // Unlike the other wrappers in this package, these branches read the incoming flags,
        // because the flags decide whether the body may be skipped.
        int flags = ((Number) flagsObj).intValue();

        switch (kind) {
            case 0: // manageTokensTitle
                // The body is skipped only when the low two bits equal 2 and the composer reports
                // skipping. For example, flags 6 gives 6 & 3 = 2 and may skip, while flags 1 gives
                // 1 and always draws.
                int flagMask = flags & 3;
                if (flagMask == 2 && c.getSkipping()) {
                    // skipToGroupEnd keeps this group's previous output instead of drawing it
                    // again.
                    c.skipToGroupEnd();
                } else {
                    // Apart from the composer, only the text and FontFamilies.title are given; the
                    // remaining arguments are zeros and nulls.
                    Text.Text("Manage Tokens", null, 0L, 0L,
                            FontFamilies.title, null, 0L, null, 0L, 0,
                            false, 0, 0, null, c, 24582, 0, 131054);
                }
                break;

            case 1: // backButton
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    // Uses the same arrow icon and "Back" description as kind 8, with no tint.
                    Icon.Icon(ArrowBackIconKt.getArrowBack(), "Back", null, 0L, c, 48, 12);
                }
                break;

            case 2: // importCustomTokenButton
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    // Uses the add icon from TokenDao, tinted with the accent color.
                    Icon.Icon(TokenDao.getAddIcon(), "Import custom token", null, AppColors.accent, c, 48, 4);
                }
                break;

            case 3: // searchByNameField
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    // This text is drawn in the muted color, unlike the two titles.
                    Text.Text("Search by name or symbol", null, AppColors.muted, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, c, 6, 0, 131066);
                }
                break;

            case 4: // searchIcon
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    // No content description is given, unlike the clear and back icons.
                    Icon.Icon(SearchIconKt.getSearchIcon(), null, null, AppColors.muted, c, 48, 4);
                }
                break;

            case 5: // clearButton
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    Icon.Icon(CloseIconKt.getCloseIcon(), "Clear", null, AppColors.muted, c, 48, 4);
                }
                break;

            case 6: // removeButton
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    // The tint is the danger color at 0.8 alpha. The icon is sized to 18 through
                    // SizeModifiers, and this is the only branch that passes a modifier.
                    ImageVector icon = DeleteIcon.getDeleteIcon();
                    long tint = ColorUtils.withAlpha(0.8f, AppColors.danger);
                    Icon.Icon(icon, "Remove",
                            SizeModifiers.size(BaseModifier.INSTANCE, 18), tint, c, 432, 0);
                }
                break;

            case 7: // allAssetsTitle
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    // Uses the default style with no font family, unlike the kind 0 title.
                    Text.Text("All Assets", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, c, 6, 0, 131070);
                }
                break;

            case 8: // backIcon
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    Icon.Icon(ArrowBackIconKt.getArrowBack(), "Back", null, 0L, c, 48, 12);
                }
                break;

            default: // manageTokensButton
                if ((flags & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    // Reuses the add icon of kind 2, but with the primary color and "Manage
                    // Tokens" as its description.
                    Icon.Icon(TokenDao.getAddIcon(), "Manage Tokens", null, AppColors.primary, c, 3120, 4);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
