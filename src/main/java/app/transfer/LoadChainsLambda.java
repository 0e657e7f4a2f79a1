/*
 * Supplies send-flow content in one of three forms chosen by variant. Variant 0 draws a button
 * wired to onClick whose content is the cached back block; variant 1 and any other value draw a
 * top bar. The bar's title and navigation slots are remembered blocks built from the shared state
 * and onClick, with different keys and slot numbers for each variant. Every branch applies the
 * composer skip check before drawing and then returns Unit.
 */
package app.transfer;

import material.ActionButtons;
import material.ThemeKt;
import material.TopBars;

import app.accounts.ui2.AccountsSlot;
import app.accounts.ui2.PreviewSectionLambda;

import composition.ObservableState;
import composition.UiComposer;

import theme.AppColors;

import lambdas.ComposableBlock;
import lambdas.ComposableBlocks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoadChainsLambda implements Function2 {
    public final int variant;
    public final ObservableState state;
    public final Function0 onClick;

    public LoadChainsLambda(ObservableState state, Function0 onClick, int variant)
    {
        this.variant = variant;
        this.state = state;
        this.onClick = onClick;
    }

    /**
     * This two-argument form always produces variant 0, the button branch.
     */
    public LoadChainsLambda(Function0 onClick, ObservableState state)
    {
        variant = 0;
        this.onClick = onClick;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int flag = variant;
        UiComposer composer = (UiComposer)composerObj;
        switch (flag) {
            case 0:
                // Nothing is emitted when the low two bits of changed equal 2 and the composer
                // reports skipping.
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipGroup();
                } else {
                    // The button is disabled only when isSending and showConfirmation are both
                    // true; isSending true with showConfirmation false still gives enabled true.
                    // state must hold a SendState, and its value is read twice.
                    boolean enabled = (((SendState)state.getValue()).isSending == false || ((SendState)state.getValue()).showConfirmation == false);
                    ActionButtons.button(onClick, null,  enabled , null , ComposeLambdaCache.backLambda, composer, 196608, 26);
                }

                return Unit.INSTANCE;
            case 1:
                {
                    if ((((Number) changedObj).intValue() & 3) == 2 && composer.isSkipping()) {
                        composer.skipGroup();
                    } else {
                        // Variant 1 uses these keys with slot arguments 5 and 12. The default
                        // branch uses other keys with 6 and 13, so the two bars are built from
                        // different slot variants.
                        ComposableBlock title = ComposableBlocks.remember(-552024157, new AccountsSlot(state, 5), composer);
                        ComposableBlock navigation = ComposableBlocks.remember(-1900157727, new PreviewSectionLambda(onClick, 12), composer);
                        float elevation = ThemeKt.elevation;
                        long onSurface;
                        // onSurface is assigned inside the argument list, and that same value
                        // fills both the second and the third colorOf arguments, after the surface
                        // color.
                        TopBars.topBar(title, null, navigation, null, 0.0F, null,
                                ThemeKt.colorOf(AppColors.surface, onSurface = AppColors.onSurface, onSurface, composer, 18), composer, 390, 186);
                    }

                    return Unit.INSTANCE;
                }
            default:
                {
                    if ((((Number) changedObj).intValue() & 3) == 2 && composer.isSkipping()) {
                        composer.skipGroup();
                    } else {
                        // Same bar layout as variant 1, differing only in the remember keys and
                        // the AccountsSlot and PreviewSectionLambda arguments.
                        ComposableBlock title = ComposableBlocks.remember(644886923, new AccountsSlot(state, 6), composer);
                        ComposableBlock navigation = ComposableBlocks.remember(858504009, new PreviewSectionLambda(onClick, 13), composer);
                        float elevation = ThemeKt.elevation;
                        long onSurface;
                        TopBars.topBar(title, null, navigation, null, 0.0F, null,
                                ThemeKt.colorOf(AppColors.surface, onSurface = AppColors.onSurface, onSurface, composer, 18), composer, 390, 186);
                    }

                    return Unit.INSTANCE;
                }
        }
    }
}
