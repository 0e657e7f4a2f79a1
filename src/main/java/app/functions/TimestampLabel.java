/*
 * Function2 that draws one text line about a PendingTx in the secondary text color and body
 * typography. Variant 0 shows a shortened recipient address, and any other variant shows a
 * relative submission time. Both skip drawing when the composer allows it.
 */
package app.functions;

import composition.UiComposer;
import app.callbacks.StringJoiner;
import app.transactions.PendingTx;
import app.ui.wrappers.LocalTypography;
import app.ui.wrappers.TextWrapper;
import app.ui.wrappers.TypeScale;
import shape.RoundShape;
import theme.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class TimestampLabel implements Function2 {

    public final int variant;

    public final PendingTx tx;

    public TimestampLabel(PendingTx pendingTx, int i) {
        this.variant = i;
        this.tx = pendingTx;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        PendingTx tx = this.tx;
        switch (i) {
            case 0: {
                        UiComposer composer = (UiComposer) obj;
                        // Skips when the low two bits of the flag equal 2 and the composer is
                        // skipping; otherwise it draws.
                        if ((3 & ((Number) obj2).intValue()) == 2 && composer.isSkipping()) {
                            composer.skipToGroupEnd();
                            return Unit.INSTANCE;
                        } else {
                            // The first 10 and last 6 characters of toAddress, with "..." between
                            // them, go to StringJoiner.join; an address shorter than 10 is taken
                            // whole, and its tail repeats.
                            TextWrapper.Text(StringJoiner.join(StringsKt.take(tx.toAddress, 10), "...", StringsKt.takeLast(tx.toAddress, 6)), null, AppColors.textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TypeScale) composer.consume(LocalTypography.local)).body, composer, 384, 0, 65530);
                            return Unit.INSTANCE;
                        }
            }
            default: {
                        UiComposer composer = (UiComposer) obj;
                        if ((3 & ((Number) obj2).intValue()) == 2 && composer.isSkipping()) {
                            composer.skipToGroupEnd();
                            return Unit.INSTANCE;
                        } else {
                            long submittedAt = tx.submittedAt;
                            RoundShape shape = TransactionComposables.pillShape;
                            long elapsed = System.currentTimeMillis() - submittedAt;
                            // Buckets elapsed milliseconds with integer division: 59,999 is "just
                            // now", 125,000 is "2m ago" and 7,200,000 is "2h ago"; a future
                            // submittedAt gives a negative elapsed, which also reads "just now".
                            TextWrapper.Text(elapsed < 60000L ? "just now" : elapsed < 3600000L ? elapsed / 60000 + "m ago" : elapsed / 3600000 + "h ago", null, AppColors.textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TypeScale) composer.consume(LocalTypography.local)).body, composer, 384, 0, 65530);
                            return Unit.INSTANCE;
                        }
            }
        }
    }
}
