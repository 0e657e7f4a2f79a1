/*
 * Captures the state, padding, select callback, dismiss callback and caller flags of an
 * amount-entry call, then passes them to SendScreenKt.showAmountEntry whenever the composer
 * invokes this object. Both switch branches make the identical call, so variant does not change
 * the output.
 */
package app.transfer;

import app.ui.SendScreenKt;

import layout.ContentPadding;

import composition.ComposeUtils;
import composition.UiComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectableContentLambda implements Function2 {
    public final int variant;
    public final SendState uiState;
    public final ContentPadding options;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    /**
     * These are the caller's flags. On each invoke they are ORed with 1 before updateFlags, so 6
     * becomes 7 and 7 stays 7.
     */
    public final int changedFlags;

    public SelectableContentLambda(SendState state, ContentPadding options, Function1 onSelect, Function0 onDismiss, int changedFlags, int variant)
    {
        this.changedFlags = changedFlags;
        this.variant = variant;
        this.uiState = state;
        this.options = options;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int sT = variant;
        UiComposer composer = (UiComposer) composerObj;
        ((Integer) changedObj).intValue();
        // The changedObj value read just above is discarded; the cast only requires it to be an
        // Integer, and any other type throws ClassCastException.
        switch (sT) {
            case 0:
                SendScreenKt.showAmountEntry(uiState, options, onSelect, onDismiss, composer,  ComposeUtils.updateFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                SendScreenKt.showAmountEntry(uiState, options, onSelect, onDismiss, composer, ComposeUtils.updateFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
