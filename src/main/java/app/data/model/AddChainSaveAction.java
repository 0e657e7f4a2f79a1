/*
 * Builds the saved chain from the add-chain form when invoked. It reads the current values of five
 * MutableState fields, fills in defaults for entries that are blank or fail to parse, and passes
 * the results to onSave in the order name, symbol, decimals, RPC URL, explorer URL. The states are
 * read at invocation, not at construction, so edits made after the action is created are picked
 * up.
 */
package app.data.model;

import androidx.compose.runtime.MutableState;
import app.util.HashUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;
import kotlin.text.StringsKt;

public final class AddChainSaveAction implements Function0 {
    @Override
    public final Object invoke() {
        String nameValue = (String) nameState.getValue();
        // A blank name falls back to "Chain " with the chain id
        String string = StringsKt.isBlank(nameValue) ? HashUtils.INSTANCE.withTimestamp(chainId, "Chain ") : nameValue;
        String symbolValue = (String) symbolState.getValue();
        // A blank symbol, including one made only of spaces, becomes "ETH"; a non-blank symbol is
        // passed on untrimmed.
        String symText = StringsKt.isBlank(symbolValue) ? "ETH" : symbolValue;
        // Empty or non-numeric text gives null here and 18 below; "6" gives 6, but " 6" gives null
        // because the text is not trimmed first.
        Integer decimals = StringsKt.toIntOrNull((String) decimalsState.getValue());
        // Only the two URLs are trimmed, and decimals is boxed because Function5 takes Objects.
        onSave.invoke((Object) string, (Object) symText, (Object) (decimals != null ? decimals.intValue() : 18), (Object) StringsKt.trim((String) rpcUrlState.getValue()).toString(), (Object) StringsKt.trim((String) explorerUrlState.getValue()).toString());
        return Unit.INSTANCE;
    }

    public AddChainSaveAction(Function5 $onSave, MutableState $nameState, long $chainId, MutableState $symbolState, MutableState $decimalsState, MutableState $rpcUrlState, MutableState mutableState) {
        onSave = $onSave;
        nameState = $nameState;
        chainId = $chainId;
        symbolState = $symbolState;
        decimalsState = $decimalsState;
        rpcUrlState = $rpcUrlState;
        explorerUrlState = mutableState;
    }

    public final Function5 onSave;
    public final MutableState nameState;
    public final long chainId;
    public final MutableState symbolState;
    public final MutableState decimalsState;
    public final MutableState rpcUrlState;
    public final MutableState explorerUrlState;
}
