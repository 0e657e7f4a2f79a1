/*
 * Captures the arguments for either the camera permission request (kind 0) or the recovery words
 * screen (kind 1) and calls it when invoked with a composer and an Integer. The constructor chosen
 * decides both kind and whether value holds a Function0 or a String.
 */
package app.functions;

import app.ui.RecoveryScreens;
import app.ui.ScannerComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ArgLambda implements Function2 {
    public final Object value;
    public final Function0 callback;
    public final int flags;
    public final int kind;

    public ArgLambda(Function0 callback, Function0 value, int flags) {
        this.kind = 0;
        this.callback = callback;
        this.value = value;
        this.flags = flags;
    }

    public ArgLambda(String value, Function0 callback, int flags) {
        this.kind = 1;
        this.value = value;
        this.callback = callback;
        this.flags = flags;
    }

    public final Object invoke(Object arg1, Object arg2) {
        E0.o_2 composer = (E0.o_2) arg1;
        ((Integer) arg2).intValue();
        // The Integer cast on arg2 only checks its type; the changed value handed on is flags with
        // bit 0 set, run through E0.d_2.N, so flags 2 becomes N(3).
        int changed;
        switch (this.kind) {
            case 0:
                Function0 value = (Function0) this.value;
                changed = E0.d_2.N(this.flags | 1);
                ScannerComposables.CameraPermissionRequest(this.callback, value, composer, changed);
                return Unit.INSTANCE;
            default:
                String value2 = (String) this.value;
                changed = E0.d_2.N(this.flags | 1);
                RecoveryScreens.recoveryWordsScreen(value2, this.callback, composer, changed);
                return Unit.INSTANCE;
        }
    }
}
