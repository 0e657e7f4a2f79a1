package app.tokens;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Forwards each emitted value into one field of the view model's SearchState; mode fixes which
 * field, so one instance serves a single source flow.
 */
public final class TokenStateCollector implements FlowCollector {
    public final int mode;       // selects which SearchState field receives the emitted value
    public final TokenListViewModel viewModel;

    public TokenStateCollector(TokenListViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Each case replaces exactly one field and keeps the rest (the data class's copy, which
        // Java cannot call with defaults, through ManageTokensState.withField).
        switch (mode) {
            case 0: {
                List list = (List) value;
                MutableStateFlow flow = viewModel.mutableState;
                // Only the first field (the list) is replaced.
                flow.setValue(((ManageTokensState) flow.getValue()).withField(0, list));
                return Unit.INSTANCE;
            }
            case 1: {
                Set set = (Set) value;
                MutableStateFlow flow = viewModel.mutableState;
                // Only the second field (the set) is replaced.
                flow.setValue(((ManageTokensState) flow.getValue()).withField(1, set));
                return Unit.INSTANCE;
            }
            case 2: {
                List list2 = (List) value;
                MutableStateFlow flow = viewModel.mutableState;
                // Only the third field is replaced.
                flow.setValue(((ManageTokensState) flow.getValue()).withField(2, list2));
                return Unit.INSTANCE;
            }
            // Any mode other than 0, 1 or 2 lands here, writing the fourth field.
            default: {
                List list3 = (List) value;
                MutableStateFlow flow = viewModel.mutableState;
                // Only the fourth field is replaced.
                flow.setValue(((ManageTokensState) flow.getValue()).withField(3, list3));
                return Unit.INSTANCE;
            }
        }
    }
}
