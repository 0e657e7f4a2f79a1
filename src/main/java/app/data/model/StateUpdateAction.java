/*
 * Performs one state change on the view model, chosen by index, when invoked. Indices 0 to 2 clear
 * the status, and 3, 5 and 6 reject the pending session request. Index 4 and every index without a
 * case copy the current WalletConnectState with one field changed and write the copy back to the
 * shared state flow: index 4 sets that field to false, the others set it to true.
 */
package app.data.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateUpdateAction implements Function0 {
    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                    viewModel.clearStatus();
                    return Unit.INSTANCE;}
            case 1: {
                    viewModel.clearStatus();
                    return Unit.INSTANCE;}
            case 2: {
                    viewModel.clearStatus();
                    return Unit.INSTANCE;}
            case 3: {
                    viewModel.rejectSessionRequest();
                    return Unit.INSTANCE;}
            case 4: {
                    // The new value is built from the flow's current value, so every other field
                    // of the state carries over unchanged.
                    MutableStateFlow mutableStateFlow = viewModel.getStateFlow();
                    // Mask 3583 keeps every field but bit 9, isScanning, so this sets isScanning to
                    // false.
                    mutableStateFlow.setValue(WalletConnectState.copy$default((WalletConnectState) mutableStateFlow.getValue(), null, null, null, null, null, null, null, null, false, false, null, 3583));
                    return Unit.INSTANCE;}
            case 5: {
                    viewModel.rejectSessionRequest();
                    return Unit.INSTANCE;}
            case 6: {
                    viewModel.rejectSessionRequest();
                    return Unit.INSTANCE;}
            default:
                ;
        }
        {
            // Any other index sets the same field as index 4, but to true.
            MutableStateFlow mutableStateFlow = viewModel.getStateFlow();
            mutableStateFlow.setValue(WalletConnectState.copy$default((WalletConnectState) mutableStateFlow.getValue(), null, null, null, null, null, null, null, null, false, true, null, 3583));
            return Unit.INSTANCE;}
    }

    public StateUpdateAction(WalletConnectViewModel $receiver, int count) {
        index = count;
        viewModel = $receiver;
    }

    public final WalletConnectViewModel viewModel;
    public final int index;
}
