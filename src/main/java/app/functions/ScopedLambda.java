/*
 * Holds a text, a one-argument function and a finish callback, and passes them to a QR scanner, a
 * search field or a token text field depending on kind.
 */
package app.functions;

import app.ui.ScannerComposables;
import app.ui.SearchComposables;
import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScopedLambda implements Function2 {
    public final String text;
    public final Function1 function;
    public final Function0 onFinish;
    public final int kind;

    public ScopedLambda(String text, Function1 function, Function0 onFinish, int flags, int kind) {
        this.kind = kind;
        this.text = text;
        this.function = function;
        this.onFinish = onFinish;
    }

    public final Object invoke(Object arg1, Object arg2) {
        E0.o_2 composer = (E0.o_2) arg1;
        ((Integer) arg2).getClass();
        int changed;
        // Each branch passes its own fixed constant through E0.d_2.N instead of a stored value: 7
        // for the scanner, 49 for the search field and 1 for the text field.
        switch (this.kind) {
            // Kinds 0 and 1 make the same QrScanner call with the same constant.
            case 0:
                changed = E0.d_2.N(7);
                ScannerComposables.QrScanner(this.text, this.function, this.onFinish, composer, changed);
                return Unit.INSTANCE;
            case 1:
                changed = E0.d_2.N(7);
                ScannerComposables.QrScanner(this.text, this.function, this.onFinish, composer, changed);
                return Unit.INSTANCE;
            case 2:
                changed = E0.d_2.N(49);
                SearchComposables.SearchField(this.text, this.function, this.onFinish, composer, changed);
                return Unit.INSTANCE;
            // Kind 3 and any other value not listed reach the token text field.
            default:
                changed = E0.d_2.N(1);
                TokenUiComponents.TokenTextField(this.text, this.function, this.onFinish, composer, changed);
                return Unit.INSTANCE;
        }
    }
}
