/*
 * Captures a click callback, a label string and a SendViewModel, then passes them to
 * SendScreenKt.showSendScreen when the composer invokes it. Both switch branches make the same
 * call with flags from updateFlags(1), so the variant does not change what is drawn.
 */
package app.transfer;

import app.ui.SendScreenKt;

import composition.ComposeUtils;
import composition.UiComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledContentLambda implements Function2 {
    public final int variant;
    public final Function0 onClick;
    public final String label;
    public final SendViewModel item;

    public LabeledContentLambda(Function0 function0, String s, SendViewModel item, int t, int variant) {
        this.variant = variant;
        this.onClick = function0;
        this.label = s;
        this.item = item;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        int sT = variant;
        UiComposer c = (UiComposer) o;
        // i must be an Integer for the cast to succeed, and its value is replaced by updateFlags
        // before it is used.
        int flag = (Integer) i;

        switch (sT) {
            case 0:
                flag = ComposeUtils.updateFlags(1);
                SendScreenKt.showSendScreen(onClick,label,item,c,flag);
                return Unit.INSTANCE;
            default:
                flag = ComposeUtils.updateFlags(1);
                SendScreenKt.showSendScreen(onClick,label,item,c,flag);
                return Unit.INSTANCE;
        }
    }
}
