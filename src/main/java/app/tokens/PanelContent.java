/*
 * Captures a ChainInfo, a CustomTokenForm, a Function4 and three Function0 callbacks. On invoke it
 * passes all six, with the given composer, to customFormSheet.
 */
package app.tokens;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.chain.ChainInfo;

import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class PanelContent implements Function2 {
    public final ChainInfo state;
    public final CustomTokenForm model;
    public final Function4 content;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final Function0 onCancel;

    /**
     * The fields map one to one onto customFormSheet's parameters, in the same order.
     */
    public PanelContent(ChainInfo state, CustomTokenForm model, Function4 content, Function0 onDismiss, Function0 onConfirm, Function0 onCancel, int flags) {
        this.state = state;
        this.model = model;
        this.content = content;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Number) flagsObj).intValue();
        // The constant 9 is used as change flags on every call, so the result does not depend on
        // the int passed to invoke.
        int flags = ComposeUtils.updateChangedFlags(9);
        TokenUiComponents.customFormSheet(
                state,
                model,
                content,
                onDismiss,
                onConfirm,
                onCancel,
                composer,
                flags
        );
        return Unit.INSTANCE;
    }
}
