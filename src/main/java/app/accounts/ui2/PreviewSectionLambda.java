/*
 * Renders one preview section out of a fixed set, chosen by an index. Each section is either a
 * button or a top bar: a button is built from the shared content callback plus a per-screen icon
 * or label lambda. Every bar case builds a nested PreviewSectionLambda with a lower index and the
 * same content, passes it through rememberLambda under a fixed key with the composer, and hands it
 * to the bar with colors from ThemeKt.barColors. Each case first checks whether the composer can
 * skip the whole group, and every path returns Unit.
 */
package app.accounts.ui2;

import app.network2.DarkPreviewContent;
import app.network2.LightPreviewContent;
import app.onboarding.ButtonPreviewContent;
import app.onboarding.CardPreviewContent;
import app.data.model.AddChainTexts;
import app.tokens.AssetScreenComposables;
import app.tokens.TokenScreenComposables;
import app.transfer.ComposeLambdaCache;
import app.ui.wrappers.HorizontalDivider;
import app.ui.wrappers.SurfaceKt;
import app.ui.wrappers.ThemeKt;
import app.wallet.ui3.MenuPreviewContent;
import app.wallet.ui3.SliderPreviewContent;
import app.wallet.ui3.SwitchPreviewContent;
import composition.Composer;
import lambdas.ComposableLambdaKt;
import theme.AppColors;
import dialogs.DialogPreviewContent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PreviewSectionLambda implements Function2 {

    /**
     * Passed unchanged to every button call and to every nested instance, so one callback serves
     * both a button and the bar that wraps it.
     */
    public final Function0 content;
    /**
     * Selects the switch case: values 0 to 18 have their own case, and any other value, such as 19
     * or -1, falls to the default bar.
     */
    public final int index;

    public PreviewSectionLambda(Function0 content, int index) {
        this.index = index;
        this.content = content;
    }

    // Each index renders one preview; the bar variants reuse the button variant at the previous index.
    @Override
    public final Object invoke(Object arg, Object arg2) {
        switch (index) {
            case 0:
                Composer composer = (Composer) arg;
                // With a mask such as 2 or 6 (low bits equal to 2) and a composer that reports
                // skipping, nothing is emitted and the group is skipped; any other mask renders
                // the button.
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Buttons take the content callback first and the icon lambda in the fifth
                    // slot; the trailing 0x30000 and 30 are the same in every button case.
                    HorizontalDivider.button(this.content, null, false, null, ScreenLambdas.iconLambda, composer, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // Index 1 also serves as the nested button inside the bar of case 2.
                    HorizontalDivider.button(this.content, null, false, null, LightPreviewContent.iconLambda, composer2, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // Builds a new index-1 instance for the bar's nested slot and passes it
                    // through rememberLambda with its own key and this composer. This bar and the
                    // one in case 4 pass the secondary color as the second barColors argument,
                    // where the later bars repeat the content color.
                    SurfaceKt.topBar(LightPreviewContent.titleLambda, null, ComposableLambdaKt.rememberLambda(1782714170, new PreviewSectionLambda(this.content, 1), composer3), null, 0.0f, null, ThemeKt.barColors(AppColors.primaryColor, AppColors.secondaryColor, AppColors.contentColor, composer3, 18), composer3, 0x186, 186);
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    // Index 3 is reused as the nested button of the bar in case 4, with the
                    // dark-preview icon.
                    HorizontalDivider.button(this.content, null, false, null, DarkPreviewContent.iconLambda, composer4, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // Same layout as case 2, but with the dark-preview title and a nested index-3
                    // button.
                    SurfaceKt.topBar(DarkPreviewContent.titleLambda, null, ComposableLambdaKt.rememberLambda(1828320270, new PreviewSectionLambda(this.content, 3), composer5), null, 0.0f, null, ThemeKt.barColors(AppColors.primaryColor, AppColors.secondaryColor, AppColors.contentColor, composer5, 18), composer5, 0x186, 186);
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    // Index 5 supplies the nested button for case 6.
                    HorizontalDivider.button(this.content, null, false, null, ButtonPreviewContent.iconLambda, composer6, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    // From this bar on, barColors gets the content color for both its second and
                    // third arguments instead of the secondary color.
                    SurfaceKt.topBar(ButtonPreviewContent.titleLambda, null, ComposableLambdaKt.rememberLambda(2053618854, new PreviewSectionLambda(this.content, 5), composer7), null, 0.0f, null, ThemeKt.barColors(AppColors.primaryColor, AppColors.contentColor, AppColors.contentColor, composer7, 18), composer7, 0x186, 186);
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                } else {
                    // Button with the card-preview icon, nested by the bar in case 8.
                    HorizontalDivider.button(this.content, null, false, null, CardPreviewContent.iconLambda, composer8, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                } else {
                    // Card-preview bar wrapping a fresh index-7 instance that shares this
                    // instance's content.
                    SurfaceKt.topBar(CardPreviewContent.titleLambda, null, ComposableLambdaKt.rememberLambda(1633416693, new PreviewSectionLambda(this.content, 7), composer9), null, 0.0f, null, ThemeKt.barColors(AppColors.primaryColor, AppColors.contentColor, AppColors.contentColor, composer9, 18), composer9, 0x186, 186);
                }
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer10.getSkipping()) {
                    composer10.skipToGroupEnd();
                } else {
                    // Dialog-preview button, reused by the bar in case 10.
                    HorizontalDivider.button(this.content, null, false, null, DialogPreviewContent.iconLambda, composer10, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer11.getSkipping()) {
                    composer11.skipToGroupEnd();
                } else {
                    // Dialog-preview bar whose nested button is index 9.
                    SurfaceKt.topBar(DialogPreviewContent.titleLambda, null, ComposableLambdaKt.rememberLambda(774068093, new PreviewSectionLambda(this.content, 9), composer11), null, 0.0f, null, ThemeKt.barColors(AppColors.primaryColor, AppColors.contentColor, AppColors.contentColor, composer11, 18), composer11, 0x186, 186);
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer12 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer12.getSkipping()) {
                    composer12.skipToGroupEnd();
                } else {
                    // Indices 11, 12 and 13 are buttons that no bar case in this class nests; a
                    // new button index needs no bar unless some bar case constructs it.
                    HorizontalDivider.button(this.content, null, false, null, ComposeLambdaCache.scanQrLambda, composer12, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 12:
                Composer composer13 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer13.getSkipping()) {
                    composer13.skipToGroupEnd();
                } else {
                    HorizontalDivider.button(this.content, null, false, null, SwitchPreviewContent.iconLambda, composer13, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 13:
                Composer composer14 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer14.getSkipping()) {
                    composer14.skipToGroupEnd();
                } else {
                    HorizontalDivider.button(this.content, null, false, null, SliderPreviewContent.iconLambda, composer14, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 14:
                Composer composer15 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer15.getSkipping()) {
                    composer15.skipToGroupEnd();
                } else {
                    // Menu-preview button, nested by the bar in case 15.
                    HorizontalDivider.button(this.content, null, false, null, MenuPreviewContent.iconLambda, composer15, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 15:
                Composer composer16 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer16.getSkipping()) {
                    composer16.skipToGroupEnd();
                } else {
                    // Menu-preview bar over a nested index-14 button, using the content-color bar
                    // palette.
                    SurfaceKt.topBar(MenuPreviewContent.titleLambda, null, ComposableLambdaKt.rememberLambda(842133091, new PreviewSectionLambda(this.content, 14), composer16), null, 0.0f, null, ThemeKt.barColors(AppColors.primaryColor, AppColors.contentColor, AppColors.contentColor, composer16, 18), composer16, 0x186, 186);
                }
                return Unit.INSTANCE;
            case 16:
                Composer composer17 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer17.getSkipping()) {
                    composer17.skipToGroupEnd();
                } else {
                    // Indices 16 and 17 pass back-button lambdas from the token and asset screens
                    // instead of an icon, and no bar case nests them.
                    HorizontalDivider.button(this.content, null, false, null, TokenScreenComposables.backButtonLambda, composer17, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 17:
                Composer composer18 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer18.getSkipping()) {
                    composer18.skipToGroupEnd();
                } else {
                    HorizontalDivider.button(this.content, null, false, null, AssetScreenComposables.assetBackLambda, composer18, 0x30000, 30);
                }
                return Unit.INSTANCE;
            case 18:
                Composer composer19 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer19.getSkipping()) {
                    composer19.skipToGroupEnd();
                } else {
                    // Index 18 passes a text lambda in the slot other buttons use for an icon, and
                    // the default bar nests it.
                    HorizontalDivider.button(this.content, null, false, null, AddChainTexts.httpsUrlText, composer19, 0x30000, 30);
                }
                return Unit.INSTANCE;
            // Catches every index without its own case, so an out-of-range value still renders the
            // rpcUrlText bar instead of failing.
            default:
                Composer composer20 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer20.getSkipping()) {
                    composer20.skipToGroupEnd();
                } else {
                    // Bar titled with AddChainTexts.rpcUrlText around a nested index-18 button
                    // carrying httpsUrlText; an instance built with index 18 itself renders only
                    // that button.
                    SurfaceKt.topBar(AddChainTexts.rpcUrlText, null, ComposableLambdaKt.rememberLambda(2062882211, new PreviewSectionLambda(this.content, 18), composer20), null, 0.0f, null, ThemeKt.barColors(AppColors.primaryColor, AppColors.contentColor, AppColors.contentColor, composer20, 18), composer20, 0x186, 186);
                }
                return Unit.INSTANCE;
        }
    }
}
