/*
 * Function2 that renders TransactionSheet from a list, two Function1 callbacks, a Function0 and a
 * modifier, all captured at construction and passed in the same order.
 */
package app.functions;

import composition.UiComposer;
import composition.ComposeUtils;
import layout.Modifier2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListAction implements Function2 {

    public final List list;

    public final Function1 onSelect;

    public final Function0 onDismiss;

    public final Function1 onChange;

    public final Modifier2 modifier;

    public ListAction(List list, Function1 function1, Function0 function0, Function1 function12, Modifier2 modifier2, int i) {
        this.list = list;
        this.onSelect = function1;
        this.onDismiss = function0;
        this.onChange = function12;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        ((Number) obj2).intValue();
        // The list reference is stored as given, so each call renders whatever that same list
        // object holds at that moment; the flag value is always 1.
        TransactionComposables.TransactionSheet(this.list, this.onSelect, this.onDismiss, this.onChange, this.modifier, composer, ComposeUtils.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
