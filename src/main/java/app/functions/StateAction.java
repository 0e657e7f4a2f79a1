/*
 * Function2 that renders either ActionButton (variant 0) or ChoiceDialog (variant 1) from captured
 * arguments. Each constructor fixes its variant. For variant 0, extra and trailing hold a modifier
 * and a Context2; for variant 1, a second string and a Function0.
 */
package app.functions;

import composition.UiComposer;
import composition.ComposeUtils;
import layout.Modifier2;
import app.ui.DialogComposables;
import drawables.Context2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StateAction implements Function2 {

    public final int variant;

    public final String text;

    public final Function0 onClick;

    /**
     * Untyped slot whose type depends on variant; invoke casts it back to Modifier2 or String.
     */
    public final Object extra;

    public final boolean firstFlag;

    public final boolean secondFlag;

    /**
     * Second untyped slot: Context2 for variant 0, Function0 for variant 1.
     */
    public final Object trailing;

    /**
     * OR-ed with 1 before updateChangedFlags, so 6 becomes 7 and 7 stays 7.
     */
    public final int changed;

    public final int defaults;

    public StateAction(String str, Function0 function0, Modifier2 modifier2, boolean z, boolean z2, Context2 context2, int i, int i2) {
        this.variant = 0;
        this.text = str;
        this.onClick = function0;
        this.extra = modifier2;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.trailing = context2;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * Fixes variant 1; the second string and callback go to extra and trailing, and the two
     * booleans follow them in the argument list.
     */
    public StateAction(String str, Function0 function0, String str2, Function0 function02, boolean z, boolean z2, int i, int i2) {
        this.variant = 1;
        this.text = str;
        this.onClick = function0;
        this.extra = str2;
        this.trailing = function02;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both constructors set a constant 0 or 1, so the default branch is reached only by
        // objects built with the second constructor.
        switch (this.variant) {
            case 0: {
                        Modifier2 modifier2 = (Modifier2) this.extra;
                        Context2 context2 = (Context2) this.trailing;
                        UiComposer composer = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        ButtonComposables.ActionButton(this.text, this.onClick, modifier2, this.firstFlag, this.secondFlag, context2, composer, ComposeUtils.updateChangedFlags(this.changed | 1), this.defaults);
                        return Unit.INSTANCE;
            }
            default: {
                        String str = (String) this.extra;
                        Function0 function0 = (Function0) this.trailing;
                        UiComposer composer2 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        DialogComposables.ChoiceDialog(this.text, this.onClick, str, function0, this.firstFlag, this.secondFlag, composer2, ComposeUtils.updateChangedFlags(this.changed | 1), this.defaults);
                        return Unit.INSTANCE;
            }
        }
    }
}
