/*
 * Holds one label's value, color and kind, and when invoked with a composer and a change mask it
 * either skips the group or renders that value through the text or icon wrapper.
 */
package app.accounts.ui2;

import app.ui.wrappers.Icon;
import app.ui.wrappers.Text;
import fonts.FontFamilies;
import images.Context2;
import composition.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewLabelLambda implements Function2 {

    /**
     * Must be a String when kind is 0 and a Context2 for any other kind; the casts in invoke throw
     * ClassCastException on a mismatch.
     */
    public final Object value;
    public final long color;
    public final int kind;

    public PreviewLabelLambda(int kind, long color, Object value) {
        this.kind = kind;
        this.value = value;
        this.color = color;
    }

    // Kind 0 draws the value as text, any other kind draws it as an icon, both in the given color.
    @Override
    public final Object invoke(Object arg, Object arg2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) arg;
                // Drawing is skipped only when the low two bits of the mask equal 2 and the
                // composer reports it may skip; for example, mask 6 gives 6 & 3 = 2, while mask 5
                // gives 1 and renders.
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Text.render((String) this.value, null, this.color, 0L, FontFamilies.titleFont, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x30000, 0, 0x1FFDA);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) arg;
                if ((((Number) arg2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    Icon.render((Context2) this.value, null, null, this.color, composer2, 0x30, 4);
                }
                return Unit.INSTANCE;
        }
    }
}
