/*
 * Replays one of two composables with captured arguments. Kind 0 calls customFormList with a list,
 * a long and a Function1. Kind 1 calls WalletConnectScreens.PasswordDialog with the long, a
 * Function5 and a Function0. The fields are typed Object and Function so that both shapes fit, and
 * invoke casts them back according to kind.
 */
package app.tokens;

import java.util.List;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.ui.TokenUiComponents;
import app.ui.WalletConnectScreens;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class ListContent implements Function2 {
    public final Object items;
    public final Function onClick;
    public final long spacing;
    /**
     * Only the constructor sets this. A kind-0 object holds a List and a Function1, and a kind-1
     * object holds a Function5 and a Function0, which matches the casts in invoke.
     */
    public final int kind; // 0 = customFormList, otherwise dialog

    public ListContent(List items, long spacing, Function1 onClick, int flags) {
        kind = 0;
        this.items = items;
        this.spacing = spacing;
        this.onClick = onClick;
    }

    public ListContent(long spacing, Function5 items, Function0 onClick, int flags) {
        kind = 1;
        this.spacing = spacing;
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer;
        int flags;

        switch (kind) {
            case 0:
                List list = (List) items;
                Function1 clickHandler = (Function1) onClick;
                composer = (Composer) composerObj;
                ((Number) flagsObj).intValue();
                flags = ComposeUtils.updateChangedFlags(1);
                TokenUiComponents.customFormList(list, spacing, clickHandler, composer, flags);
                break;

            default:
                Function5 content = (Function5) items;
                Function0 backCallback = (Function0) onClick;
                composer = (Composer) composerObj;
                ((Number) flagsObj).intValue();
                // Each branch uses its own fixed flag value, 1 above and 49 here, regardless of
                // the construction arguments.
                flags = ComposeUtils.updateChangedFlags(49);
                WalletConnectScreens.PasswordDialog(spacing, content, backCallback, composer, flags);
                break;
        }

        return Unit.INSTANCE;
    }
}
