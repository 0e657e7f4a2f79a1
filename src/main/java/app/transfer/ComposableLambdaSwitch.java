/*
 * Draws one of eleven fixed pieces of the transfer screens, each an icon, a text or a separator,
 * chosen by the integer stored at construction. Each shared instance below is built once with its
 * variant, and ComposeLambdaCache wraps these instances in cached blocks. When invoked with a
 * composer and a changed-flags number, every branch first checks whether the group may be skipped.
 * Otherwise it emits a single Icon.show, Text.show or Separator call and returns Unit.
 */
package app.transfer;

import app.ui.wrappers.Icon;
import app.ui.wrappers.LocalTypography;
import material.Text;
import material.TextStyles;

import accounts.WalletIcons;

import app.ui.ArrowBackIconKt;

import icons.QrIcons;

import com.fasterxml.jackson.databind.deser.std.d0_2;

import app.functions.ButtonComposables;

import theme.AppColors;

import composition.UiComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// One class for several small composable bodies; variant selects which one is drawn
public final class ComposableLambdaSwitch implements Function2 {
    /**
     * Values 0 to 9 select a matching case. Value 10 and any other value fall through to the
     * default branch.
     */
    public final int variant;
    /**
     * Apart from variant these objects hold no state, so one shared instance per variant serves
     * every call.
     */
    public static final ComposableLambdaSwitch backLabel = new ComposableLambdaSwitch(0);
    public static final ComposableLambdaSwitch addressPlaceholder = new ComposableLambdaSwitch(1);
    public static final ComposableLambdaSwitch scanQrLabel = new ComposableLambdaSwitch(2);
    public static final ComposableLambdaSwitch placeholderContent = new ComposableLambdaSwitch(3);
    public static final ComposableLambdaSwitch iconContent = new ComposableLambdaSwitch(4);
    public static final ComposableLambdaSwitch closeLabel = new ComposableLambdaSwitch(5);
    public static final ComposableLambdaSwitch searchHint = new ComposableLambdaSwitch(6);
    public static final ComposableLambdaSwitch nftTabContent = new ComposableLambdaSwitch(7);
    public static final ComposableLambdaSwitch allLabel = new ComposableLambdaSwitch(8);
    public static final ComposableLambdaSwitch invalidAddressHint = new ComposableLambdaSwitch(9);
    public static final ComposableLambdaSwitch recipientLabel = new ComposableLambdaSwitch(10);

    public ComposableLambdaSwitch(int i) {
        this.variant = i;
    }

    /**
     * composerObj must be a UiComposer and changedObj a Number, otherwise the casts throw
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int selected = this.variant;
        UiComposer c = (UiComposer) composerObj;

        switch (selected) {
            case 0:
                // The group is skipped only when the low two bits of changed equal 2 and the
                // composer reports skipping. For example, changed 6 gives 6 & 3 = 2 and may skip,
                // while changed 1 gives 1 and always draws.
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else Icon.show(ArrowBackIconKt.getArrowBack(), "Back", null, 0L, c, 48, 12);
                return Unit.INSTANCE;

            case 1:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else Text.show("0x...", null, AppColors.secondaryText, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, c, 390, 0, 131066);
                return Unit.INSTANCE;

            case 2:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else Icon.show(QrIcons.getQrScanner(), "Scan QR", null, AppColors.primaryIcon,
                        c, 3120, 4);
                return Unit.INSTANCE;

            case 3:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else
                {
                    // Variant 3 draws only a separator with a zero first argument and no text or
                    // icon.
                    ButtonComposables.Separator(0, c);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;

            case 4:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else
                {
                    // Variants 4 and 5 draw the same icon source with the same tint. Variant 4
                    // passes no content description and variant 5 passes "Close".
                    Icon.show(d0_2.a(), null, null, AppColors.iconTint, c, 3120, 4);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;

            case 5:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else
                {
                    Icon.show(d0_2.a(), "Close", null, AppColors.iconTint,
                            c, 3120, 4);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;

            case 6:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else Text.show("Search tokens and NFTs", null, AppColors.secondaryText, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, c, 390, 0, 131066);
                return Unit.INSTANCE;

            case 7:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else Icon.show(WalletIcons.getWallet(), null, null, AppColors.secondaryText,
                                c, 3120, 4);
                return Unit.INSTANCE;

            case 8:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else
                {
                    // Unlike the other text cases, this one passes 0L as the color and uses
                    // different trailing flag arguments, so the text keeps default styling.
                    Text.show("All", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c, 6, 0, 131070);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;

            case 9:
                // Variant 9 is the only text drawn in the error color and the only one given an
                // explicit style.
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else Text.show("Enter a valid 0x address", null, AppColors.errorText, 0L, null, null,
                                0L, null, 0L, 0, false, 0, 0,
                        ((TextStyles) c.consume(LocalTypography.key)).bodySmall, c, 390, 0, 65530);
                return Unit.INSTANCE;

            // Handles variant 10, the recipient label, and also any variant value that no case
            // matches.
            default:
                if ((((Number)changedObj).intValue() & 3) == 2 && c.isSkipping()) { c.skipGroup(); }
                else Text.show("Recipient Address", null, AppColors.iconTint, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, c, 390, 0, 131066);
                return Unit.INSTANCE;
        }
    }
}
