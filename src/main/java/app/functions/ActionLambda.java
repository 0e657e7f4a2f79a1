/*
 * Bundles the arguments of one of two composable calls and replays them when invoked with a
 * composer and an Integer. Each constructor fixes kind and stores its own argument types in the
 * shared Object fields. invoke casts those fields back to the same types, so their contents are
 * valid only for the kind that set them.
 */
package app.functions;

import app.ui.SettingsComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable lambda shared by two call sites; kind selects which one runs.
public final class ActionLambda implements Function2 {
    /**
     * Holds a Function1 when kind is 0 and a d1.f_2 when kind is 1; second likewise holds a Q0.o_2
     * or a String.
     */
    public final Object first;
    public final Object second;
    public final Function2 action;
    public final Function0 onDone;
    public final int flags;
    public final int extra;
    public final int kind;

    public ActionLambda(Function1 first, Function0 onDone, Function2 action, Q0.o_2 second, int flags, int extra) {
        this.kind = 0;
        this.first = first;
        this.onDone = onDone;
        this.action = action;
        this.second = second;
        this.flags = flags;
        this.extra = extra;
    }

    public ActionLambda(d1.f_2 first, String second, Function2 action, Function0 onDone, int flags, int extra) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.action = action;
        this.onDone = onDone;
        this.flags = flags;
        this.extra = extra;
    }

    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0: {
                // arg2 is cast to Integer only to check its type and its value is never read, so a
                // non-Integer or null argument throws before the composable runs.
                Function1 first = (Function1) this.first;
                Q0.o_2 second = (Q0.o_2) this.second;
                E0.o_2 composer = (E0.o_2) arg1;
                ((Integer) arg2).getClass();
                // The stored flags with bit 0 forced on is passed through E0.d_2.N, so flags 6
                // goes in as 7.
                int changed = E0.d_2.N(this.flags | 1);
                KeypadComposables.keypad(first, this.onDone, this.action, second, composer, changed, this.extra);
                return Unit.INSTANCE;
            }
            // Every kind other than 0 takes this branch, which is the settings-item path built by
            // the second constructor.
            default: {
                d1.f_2 first = (d1.f_2) this.first;
                String second = (String) this.second;
                E0.o_2 composer2 = (E0.o_2) arg1;
                ((Integer) arg2).getClass();
                int changed2 = E0.d_2.N(this.flags | 1);
                SettingsComposables.showSettingsItem(first, second, this.action, this.onDone, composer2, changed2, this.extra);
                return Unit.INSTANCE;
            }
        }
    }
}
