/*
 * Packs the arguments of one of four dialog, sheet or request composables into a Function2. A
 * variant number picks the branch, first, second and third hold the captured values, and action
 * holds a Function0 that every branch forwards. invoke casts the composer and the slots to the
 * types its branch expects and returns Unit.
 */
package app.functions;

import composition.UiComposer;
import composition.ComposeUtils;
import layout.Modifier2;
import app.ui.DialogPanels;
import app.ui.SheetDialogs;
import app.ui.WalletConnectScreens;
import app.wallet.WcConnectedInfo;
import app.wallet.WcSessionRequest;
import app.wallet.WcSignedAction;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeAction implements Function2 {

    public final int variant;
    public final Object first;
    public final Object second;
    /**
     * The callback passed to every branch; in 0 to 2 it precedes the value from third, and in the
     * default branch it follows the three strings.
     */
    public final Function0 action;
    public final Object third;

    /**
     * Builds variant 3, which invoke handles in the default branch; the three strings go to first,
     * second and third in argument order.
     */
    public ComposeAction(String str, String str2, String str3, Function0 function0, int i) {
        this.variant = 3;
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.action = function0;
    }

    /**
     * Stores a kotlin Function in third, so it suits variants 0 to 2 only; a variant of 3 or above
     * reaches the default branch, whose String cast of third would throw.
     */
    public ComposeAction(Object obj, Object obj2, Function0 function0, Function function, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.action = function0;
        this.third = function;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            // Variant 0: a WcConnectedInfo and a modifier, then action and a Function1 taken from
            // third, form animatedDialog's arguments.
            case 0: {
                        WcConnectedInfo wcConnectedInfo = (WcConnectedInfo) this.first;
                        Modifier2 modifier2 = (Modifier2) this.second;
                        Function1 function1 = (Function1) this.third;
                        UiComposer composer = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        DialogPanels.animatedDialog(wcConnectedInfo, modifier2, this.action, function1, composer, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 1 has the same shape, with a WcSignedAction and animatedSheet.
            case 1: {
                        WcSignedAction wcSignedAction = (WcSignedAction) this.first;
                        Modifier2 modifier22 = (Modifier2) this.second;
                        Function1 function12 = (Function1) this.third;
                        UiComposer composer2 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        SheetDialogs.animatedSheet(wcSignedAction, modifier22, this.action, function12, composer2, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 2 reads a List from second and casts third to Function0, giving
            // RequestContent two zero-argument callbacks with action first.
            case 2: {
                        WcSessionRequest wcSessionRequest = (WcSessionRequest) this.first;
                        List list = (List) this.second;
                        Function0 function02 = (Function0) this.third;
                        UiComposer composer3 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        WalletConnectScreens.RequestContent(wcSessionRequest, list, this.action, function02, composer3, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Besides the string constructor, any variant outside 0 to 2 lands here; InfoRow gets
            // the strings then action, with flag value 3073.
            default: {
                        String str = (String) this.first;
                        String str2 = (String) this.second;
                        String str3 = (String) this.third;
                        UiComposer composer4 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        WalletConnectScreens.InfoRow(str, str2, str3, this.action, composer4, ComposeUtils.updateChangedFlags(3073));
                        return Unit.INSTANCE;
            }
        }
    }
}
