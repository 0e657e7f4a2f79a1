/*
 * Zero-argument action that edits two MutableState holders according to variant. Variants 0 to 2
 * remove the last character of a string state and set the second state to null. Any other variant
 * sets the first state to false and the second to an empty string. The first state therefore holds
 * a String for 0 to 2 and a Boolean otherwise.
 */
package app.functions;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ClearTextAction implements Function0<Unit> {

    public final int variant;
    public final MutableState primaryState;
    public final MutableState secondaryState;

    public ClearTextAction(MutableState valueState, MutableState valueState2, int i) {
        this.variant = i;
        this.primaryState = valueState;
        this.secondaryState = valueState2;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            // Unlike 1 and 2, this branch writes even when the text is empty; dropLast on ""
            // returns "", so only the write itself differs, and "123" becomes "12".
            case 0: {
                        MutableState mutableState = this.primaryState;
                        mutableState.setValue(StringsKt.dropLast((String) mutableState.getValue(), 1));
                        this.secondaryState.setValue(null);
                        return Unit.INSTANCE;
            }
            // The length guard skips the write when the text is empty, but the second state is
            // cleared in either case.
            case 1: {
                        MutableState mutableState2 = this.primaryState;
                        if (((String) mutableState2.getValue()).length() > 0) {
                            mutableState2.setValue(StringsKt.dropLast((String) mutableState2.getValue(), 1));
                        }
                        this.secondaryState.setValue(null);
                        return Unit.INSTANCE;
            }
            case 2: {
                        MutableState mutableState3 = this.primaryState;
                        if (((String) mutableState3.getValue()).length() > 0) {
                            mutableState3.setValue(StringsKt.dropLast((String) mutableState3.getValue(), 1));
                        }
                        this.secondaryState.setValue(null);
                        return Unit.INSTANCE;
            }
            // Variant 3 and every higher or negative value share this same reset, so the primary
            // state must accept a Boolean and the secondary a String.
            case 3: {
                        this.primaryState.setValue(Boolean.FALSE);
                        this.secondaryState.setValue("");
                        return Unit.INSTANCE;
            }
            default: {
                        this.primaryState.setValue(Boolean.FALSE);
                        this.secondaryState.setValue("");
                        return Unit.INSTANCE;
            }
        }
    }
}
