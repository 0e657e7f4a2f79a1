/*
 * Replays a stored function and M0.n_2 state into a keypad key button (kind 0) or a basic dialog
 * (any other kind) when invoked with a composer and an Integer.
 */
package app.functions;

import app.ui.DialogComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamLambda implements Function2 {
    public final Function0 function;
    public final M0.n_2 state;
    public final int flags;
    public final int kind;

    public ParamLambda(Function0 function, M0.n_2 state, int flags, int kind) {
        this.kind = kind;
        this.function = function;
        this.state = state;
        this.flags = flags;
    }

    public final Object invoke(Object arg1, Object arg2) {
        E0.o_2 composer = (E0.o_2) arg1;
        ((Integer) arg2).getClass();
        // Both branches pass flags with bit 0 forced on through E0.d_2.N, so flags 4 is sent as
        // N(5).
        switch (this.kind) {
            case 0:
                int changed = E0.d_2.N(this.flags | 1);
                KeypadComposables.keyButton(this.function, this.state, composer, changed);
                return Unit.INSTANCE;
            default:
                int changed2 = E0.d_2.N(this.flags | 1);
                DialogComposables.BasicDialog(this.function, this.state, composer, changed2);
                return Unit.INSTANCE;
        }
    }
}
