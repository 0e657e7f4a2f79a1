/*
 * Renders one row when invoked with a composer: a token balance row for variant 0 and a key row
 * for any other variant. It passes along the stored row value, the address flag and the click
 * callback.
 */
package app.wallet.ui2;

import app.ui.PrivateKeysKt;
import app.ui.SendComposablesKt;
import compose.ComposeUtils;
import compose.Composer;
import wallet.WalletAccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchAction implements Function2 {
    public final int variant;
    public final Function0 callback;
    public final Object rowKey$delegate;
    public final boolean showAddress;

    public DispatchAction(Object rowKey, boolean showAddress, Function0 callback, int flags, int variant) {
        this.variant = variant;
        this.rowKey$delegate = rowKey;
        this.showAddress = showAddress;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        int variant = this.variant;
        Function0 callback = this.callback;
        boolean showAddress = this.showAddress;
        Object rowKey = this.rowKey$delegate;
        Composer composer = (Composer) composerObject;
        ((Integer) changed).getClass();
        int changedFlags = ComposeUtils.updateChangedFlags(1);
        switch (variant) {
            case 0:
                // Here rowKey must be a ChainTokenState, and in the default branch a
                // WalletAccount, or the cast throws.
                SendComposablesKt.TokenBalanceRow((ChainTokenState) rowKey, showAddress, callback, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                PrivateKeysKt.keyRow((WalletAccount) rowKey, showAddress, callback, composer, changedFlags);
                return Unit.INSTANCE;
        }
    }
}
