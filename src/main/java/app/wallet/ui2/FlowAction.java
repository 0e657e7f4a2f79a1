/*
 * Holds a screen's callbacks and model, and when invoked with a composer renders either the send
 * screen (variants 0 and 1, identical calls) or the settings screen (variant 2). The first
 * constructor takes the variant from its caller together with a TokenViewModel. The second always
 * sets variant 2 and takes WalletSettings. Fields are declared with broad types so both shapes fit
 * one class, and invoke casts them back according to the variant.
 */
package app.wallet.ui2;

import app.ui.SendComposablesKt;
import app.ui.SettingsComposables;
import app.wallet.ui3.WalletSettings;
import compose.ComposeUtils;
import compose.Composer;

import androidx.lifecycle.X_2;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FlowAction implements Function2 {
    public final int variant;
    public final Function0 onCreate;
    /**
     * Holds a Function1 when built by the first constructor and a Function0 when built by the
     * second; filter follows the same split.
     */
    public final Function onStart;
    public final Function0 onResume;
    public final Function0 onPause;
    public final Function0 onStop;
    public final Function0 onDestroy;
    public final Function0 mapper;
    public final Function filter;
    /**
     * Holds a TokenViewModel for variants 0 and 1 and a WalletSettings for variant 2.
     */
    public final X_2 viewModel;

    /**
     * Intended for variants 0 and 1. Any other value reaches the settings branch of invoke, which
     * casts the fields to the settings screen's types.
     */
    public FlowAction(Function0 onCreate, Function1 onStart, Function0 onResume, Function0 onPause, Function0 onStop, Function0 onDestroy, Function0 mapper, Function1 filter, TokenViewModel viewModel, int flags, int variant) {
        this.variant = variant;
        this.onCreate = onCreate;
        this.onStart = onStart;
        this.onResume = onResume;
        this.onPause = onPause;
        this.onStop = onStop;
        this.onDestroy = onDestroy;
        this.mapper = mapper;
        this.filter = filter;
        this.viewModel = viewModel;
    }

    /**
     * The parameter order differs from the first constructor: onStart and filter come after
     * mapper, so positional callers must follow this order.
     */
    public FlowAction(Function0 onCreate, Function0 onResume, Function0 onPause, Function0 onStop, Function0 onDestroy, Function0 mapper, Function0 onStart, Function0 filter, WalletSettings walletSettings, int flags) {
        this.variant = 2;
        this.onCreate = onCreate;
        this.onStart = onStart;
        this.onResume = onResume;
        this.onPause = onPause;
        this.onStop = onStop;
        this.onDestroy = onDestroy;
        this.mapper = mapper;
        this.filter = filter;
        this.viewModel = walletSettings;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        int variant = this.variant;
        X_2 viewModel = this.viewModel;
        Function filter = this.filter;
        Function0 mapper = this.mapper;
        Function0 onDestroy = this.onDestroy;
        Function0 onStop = this.onStop;
        Function0 onPause = this.onPause;
        Function0 onResume = this.onResume;
        Function onStart = this.onStart;
        Function0 onCreate = this.onCreate;
        Composer composer = (Composer) composerObject;
        ((Integer) changed).getClass();
        switch (variant) {
            case 0:
                SendComposablesKt.SendScreen(onCreate, (Function1) onStart, onResume, onPause, onStop, onDestroy, mapper, (Function1) filter, (TokenViewModel) viewModel, composer, ComposeUtils.updateChangedFlags(12582913));
                return Unit.INSTANCE;
            case 1:
                SendComposablesKt.SendScreen(onCreate, (Function1) onStart, onResume, onPause, onStop, onDestroy, mapper, (Function1) filter, (TokenViewModel) viewModel, composer, ComposeUtils.updateChangedFlags(12582913));
                return Unit.INSTANCE;
            default:
                // Casts onStart and filter to Function0 and viewModel to WalletSettings, matching
                // what the second constructor stored.
                SettingsComposables.showSettingsScreen(onCreate, onResume, onPause, onStop, onDestroy, mapper, (Function0) onStart, (Function0) filter, (WalletSettings) viewModel, composer, ComposeUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
