/*
 * Function0 wrapper that calls a captured Function0 and returns Unit.
 */
package app.functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallbackAdapter implements Function0 {

    public final int variant;
    public final Function0 callback;

    public UnitCallbackAdapter(Function0 function0, int i) {
        this.variant = i;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All four branches do the same thing, so variant changes nothing observable: the callback
        // runs once, and its result is dropped in favour of Unit.
        switch (this.variant) {
            case 0: {
                        this.callback.invoke();
                        return Unit.INSTANCE;
            }
            case 1: {
                        this.callback.invoke();
                        return Unit.INSTANCE;
            }
            case 2: {
                        this.callback.invoke();
                        return Unit.INSTANCE;
            }
            default: {
                        this.callback.invoke();
                        return Unit.INSTANCE;
            }
        }
    }
}
