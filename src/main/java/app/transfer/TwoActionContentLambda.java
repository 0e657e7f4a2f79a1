/*
 * Captures the state, padding, dismiss callback, approve callback and caller flags of a
 * confirmation call, then passes them to SendScreenKt.showConfirmation whenever the composer
 * invokes this object. Both switch branches make the same call, so variant does not change the
 * output.
 */
package app.transfer;

import app.ui.SendScreenKt;

import layout.ContentPadding;

import composition.ComposeUtils;
import composition.UiComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TwoActionContentLambda implements Function2 {
    /**
     * These are the caller's flags. Each invoke ORs them with 1 before updateFlags, so 4 becomes 5
     * and an odd value is unchanged.
     */
    public final int changedFlags;
    public final int variant;
    public final SendState uiState;
    public final ContentPadding options;
    public final Function0 onDismiss;

    public final Function0 onApprove;

    public TwoActionContentLambda(SendState state, ContentPadding options, Function0 onDismiss, Function0 onApprove , int changedFlags, int variant)
    {
        this.changedFlags = changedFlags;
        this.variant = variant;
        this.uiState = state;
        this.options = options;
        this.onDismiss = onDismiss;
        this.onApprove = onApprove;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int sT = variant;
        UiComposer composer = (UiComposer) composerObj;
        ((Integer) changedObj).intValue();
        // The changedObj value read just above is discarded after the Integer cast, which throws
        // for any other type.
        switch (sT) {
            case 0:
                SendScreenKt.showConfirmation(uiState, options, onDismiss, onApprove, composer,  ComposeUtils.updateFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                SendScreenKt.showConfirmation(uiState, options, onDismiss, onApprove, composer, ComposeUtils.updateFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
