/*
 * Runs one of two view-model actions for a fetched chain when invoked: index 0 calls addChain, and
 * any other index calls approveAddChain. Both calls pass the same arguments, decimals first, then
 * the chain id given at construction, then the name, symbol, RPC URL and explorer URL, read from
 * the FetchedChainInfo at call time.
 */
package app.data.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChainActionRunner implements Function0 {
    @Override
    public final Object invoke() {
        // Only 0 gets a case; 1 and every other value fall through to the approve path.
        switch (index) {
            case 0: {
                    String string = payload.getName();
                    String string2 = payload.getSymbol();
                    int i = payload.getDecimals();
                    String string3 = payload.getRpcUrl();
                    String string4 = payload.getExplorerUrl();
                    viewModel.addChain(i, chId, string, string2, string3, string4);
                    return Unit.INSTANCE;}
            default:
                ;
        }
        {
            String string5 = payload.getName();
            String string6 = payload.getSymbol();
            int i = payload.getDecimals();
            String string3 = payload.getRpcUrl();
            String string7 = payload.getExplorerUrl();
            viewModel.approveAddChain(i, chId, string5, string6, string3, string7);
            return Unit.INSTANCE;}
    }

    /**
     * The count argument becomes the index that chooses the action.
     */
    public ChainActionRunner(WalletConnectViewModel $receiver, long $id, FetchedChainInfo $c, int count) {
        index = count;
        viewModel = $receiver;
        chId = $id;
        payload = $c;
    }

    public final WalletConnectViewModel viewModel;
    public final long chId;
    public final FetchedChainInfo payload;
    public final int index;
}
