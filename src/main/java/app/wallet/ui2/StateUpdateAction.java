/*
 * A no-argument action bound to a TokenViewModel. Depending on variant, it rewrites one field of
 * the view model's HomeState flow, or drops the cached balance for the current address and calls
 * refresh.
 */
package app.wallet.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateUpdateAction implements Function0 {
    public final int variant;
    public final TokenViewModel this$0;

    public StateUpdateAction(TokenViewModel tokenViewModel, int variant) {
        this.variant = variant;
        this.this$0 = tokenViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit;
        switch (this.variant) {
            case 0:
                MutableStateFlow uiState = this.this$0.uiState;
                // By the copy$default mask convention, 223 leaves only bit 5 clear. So the sixth
                // argument, null, replaces that property, and every other property is copied from
                // the current state.
                uiState.setValue(HomeState.copy$default((HomeState) uiState.getValue(), null, null, null, false, false, null, false, 223));
                unit = Unit.INSTANCE;
                break;
            case 1:
                TokenViewModel tokenViewModel = this.this$0;
                String address = ((HomeState) tokenViewModel.uiState.getValue()).address;
                // Skipped when the address is empty, so nothing is removed or refreshed. Otherwise
                // the cached entry is dropped before refresh is called.
                if (address.length() != 0) {
                    tokenViewModel.tokenBalances.remove(address);
                    tokenViewModel.refresh();
                }
                unit = Unit.INSTANCE;
                break;
            default:
                MutableStateFlow stateFlow = this.this$0.uiState;
                // Copies the current state, setting only the fifth boolean slot to true.
                stateFlow.setValue(HomeState.copy$default((HomeState) stateFlow.getValue(), null, null, null, false, true, null, false, 239));
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
