/*
 * Captures a ChainInfo, an enabled flag and a click callback. On invoke it renders them with
 * tokenItemRow when variant is 0, or with selectableTokenItem otherwise.
 */
package app.tokens;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.chain.ChainInfo;

import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleContent implements Function2 {
    public final int variant;           // 0 = tokenItemRow, otherwise selectableTokenItem
    public final ChainInfo state;
    public final boolean enabled;
    public final Function0 onClick;

    /**
     * The variant is the last argument, and any value other than 0 selects selectableTokenItem.
     */
    public ToggleContent(ChainInfo state, boolean enabled, Function0 onClick, int flags, int variant) {
        this.variant = variant;
        this.state = state;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Number) flagsObj).intValue();
        switch (variant) {
            case 0:
                // Both branches pass the same fixed flag value 9 and the same three captured
                // arguments. Only the composable called differs.
                int flags0 = ComposeUtils.updateChangedFlags(9);
                TokenUiComponents.tokenItemRow(state, enabled, onClick, composer, flags0);
                break;
            default:
                int flags1 = ComposeUtils.updateChangedFlags(9);
                TokenUiComponents.selectableTokenItem(state, enabled, onClick, composer, flags1);
                break;
        }
        return Unit.INSTANCE;
    }
}
