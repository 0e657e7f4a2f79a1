/*
 * Binds a fixed int index to a Function1 so it can be called with no arguments; each invoke passes
 * the boxed index and returns Unit, ignoring the callback's result.
 */
package app.functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexCallbackAdapter implements Function0 {

    public final Function1 callback;
    public final int index;

    public IndexCallbackAdapter(int i, Function1 function1) {
        this.callback = function1;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        Integer num = Integer.valueOf(index);
        this.callback.invoke(num);
        return Unit.INSTANCE;
    }
}
