/*
 * Renders the connect screen as a composable block. invoke casts its first argument to a Composer
 * and passes it to WalletConnectScreens.ConnectScreen, together with the stored onConfirm callback
 * and view model. Both branches of the index switch make this same call with flags from
 * ComposeUtils.updateChangedFlags(1), so every index renders the same screen.
 */
package app.data.model;

import compose.Composer;
import compose.ComposeUtils;
import app.ui.WalletConnectScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfirmClickHandler implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        switch (index) {
            case 0: {
                    int flags = ComposeUtils.updateChangedFlags(1);
                    WalletConnectScreens.ConnectScreen(onConfirm, viewModel, $composer, flags);
                    return Unit.INSTANCE;}
            default:
                ;
        }
        {
            int flags = ComposeUtils.updateChangedFlags(1);
            WalletConnectScreens.ConnectScreen(onConfirm, viewModel, $composer, flags);
            return Unit.INSTANCE;}
    }

    public ConfirmClickHandler(Function0 connectScreen, WalletConnectViewModel count, int i, int count2) {
        index = count2;
        onConfirm = connectScreen;
        viewModel = count;
    }

    public final Function0 onConfirm;
    public final WalletConnectViewModel viewModel;
    public final int index;
}
