/*
 * When invoked with a composer, renders the amount-delta composable for the stored double. Both
 * branches make the same call, so variant does not change the output.
 */
package app.wallet.ui2;

import app.ui.SendComposablesKt;
import compose.ComposeUtils;
import compose.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DoubleAction implements Function2 {
    public final double $delta;
    public final int variant;

    public DoubleAction(double delta, int flags, int variant) {
        this.variant = variant;
        this.$delta = delta;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        int variant = this.variant;
        double delta = this.$delta;
        Composer composer = (Composer) composerObject;
        ((Integer) changed).getClass();
        int changedFlags = ComposeUtils.updateChangedFlags(1);
        switch (variant) {
            case 0:
                SendComposablesKt.AmountDelta(delta, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                SendComposablesKt.AmountDelta(delta, composer, changedFlags);
                return Unit.INSTANCE;
        }
    }
}
