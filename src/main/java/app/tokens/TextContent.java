/*
 * Captures a title and a subtitle. On invoke it shows them with titledValue when variant is 0, and
 * with WalletConnectScreens.LabeledValue for any other variant.
 */
package app.tokens;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.ui.TokenUiComponents;
import app.ui.WalletConnectScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContent implements Function2 {
    public final int variant;          // 0 = titledValue, otherwise LabeledValue
    public final String title;
    public final String subtitle;

    /**
     * The arguments come as title, an int, the variant, then subtitle, so call sites must keep the
     * two ints in that order.
     */
    public TextContent(String title, int flags, int variant, String subtitle) {
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        final Composer composer = (Composer) composerObj;
        ((Number) flagsObj).intValue();

        switch (variant) {
            case 0:
                int flags0 = ComposeUtils.updateChangedFlags(1);
                TokenUiComponents.titledValue(title, subtitle, composer, flags0);
                break;
            default:
                // Variant 0 uses the flag constant 1 and every other variant uses 7, so the two
                // composables get different fixed flags.
                int flags1 = ComposeUtils.updateChangedFlags(7);
                WalletConnectScreens.LabeledValue(title, subtitle, composer, flags1);
                break;
        }
        return Unit.INSTANCE;
    }
}
