/*
 * Renders one ChainTokenState in one of two ways. Variant 0 shows the token icon through
 * SendScreenKt.showTokenIcon, and any other variant shows a full row through
 * TokenComposables.TokenRow.
 */
package app.transfer;

import app.ui.TokenComposables;
import app.ui.SendScreenKt;

import app.wallet.ui2.ChainTokenState;

import composition.ComposeUtils;
import composition.UiComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IndexedContentLambda implements Function2 {
    public final int variant;
    public final ChainTokenState tokenState;

    public IndexedContentLambda(ChainTokenState tokenState, int t, int variant) {
        this.variant = variant;
        this.tokenState = tokenState;
    }

    @Override
    public final Object invoke(Object o, Object j) {
        int i = variant;
        UiComposer c = (UiComposer) o;
        // j must be an Integer or the cast throws. The flags actually passed on are recomputed by
        // updateFlags from a fixed argument, 49 for the icon and 1 for the row.
        int flags = (Integer) j;

        switch (i) {
            case 0:
                flags = ComposeUtils.updateFlags(49);
                SendScreenKt.showTokenIcon(tokenState, c,flags);
                return Unit.INSTANCE;
            default:
                flags = ComposeUtils.updateFlags(1);
                TokenComposables.TokenRow(tokenState, c, flags);
                return Unit.INSTANCE;
        }
    }
}
