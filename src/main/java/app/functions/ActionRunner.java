/*
 * Adapts one of seventeen composable screens or widgets to the two-argument Function2 shape. A
 * constructor stores up to three captured values and a variant number. invoke later casts the
 * composer argument, reads the three slots back with the types that variant expects, and calls the
 * matching composable. Values 0 to 15 select a specific case, and any other number falls to the
 * add-chain content in the default branch. Each branch returns Unit, and a slot holding the wrong
 * type makes its cast throw ClassCastException at invoke time.
 */
package app.functions;

import navhost.NavStateController;
import composition.UiComposer;
import composition.ComposeUtils;
import layout.Modifier2;
import app.transactions.TransactionTracker;
import app.data.model.WcAddChainRequest;
import app.navigation.MainNavigation;
import app.network2.NetworkItem;
import app.network2.NetworksViewModel;
import app.onboarding.SetPasswordViewModel;
import app.transactions.PendingTx;
import app.ui.BiometricPinEnableKt;
import app.ui.CreateWalletScreenKt;
import app.ui.DiscoveryScreenKt;
import app.ui.ImportWalletScreenKt;
import app.ui.ScanResultCard;
import app.ui.SendComposablesKt;
import app.ui.SendScreenKt;
import app.ui.TokenUiComponents;
import app.ui.TokenComposables;
import app.ui.WalletConnectScreens;
import app.wallet.WcSessionProposal;
import app.wallet.entity.UserTokenEntity;
import app.wallet.ui2.TokenViewModel;
import drawables.Context2;
import wallet.WalletAccount;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionRunner implements Function2 {

    /**
     * Selects the switch branch in invoke. The general constructor sets it from its last argument,
     * and the two specialised ones fix it to 6 or 11.
     */
    public final int variant;
    /**
     * The three slots are untyped; their meaning depends on variant, and each branch reads them
     * back with its own casts.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * General constructor: obj, obj2 and obj3 land in first, second and third in that order, and
     * i2 picks the branch.
     */
    public ActionRunner(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Builds variant 11, storing the function in second and the modifier in third, the reverse of
     * argument order; case 11 reads them back from those same slots.
     */
    public ActionRunner(String str, Modifier2 modifier2, Function0 function0, int i) {
        this.variant = 11;
        this.first = str;
        this.third = modifier2;
        this.second = function0;
    }

    /**
     * Builds variant 6 with the string in first and the controller in second, so the controller's
     * argument position and slot differ; case 6 matches this layout.
     */
    public ActionRunner(NavStateController navStateController, String str, TransactionTracker transactionTracker, int i) {
        this.variant = 6;
        this.second = navStateController;
        this.first = str;
        this.third = transactionTracker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            // Variant 0: a title string, a list and a modifier feed NavBar, with flag value 1
            // passed through updateChangedFlags.
            case 0: {
                        String str = (String) this.first;
                        List list = (List) this.second;
                        Modifier2 modifier2 = (Modifier2) this.third;
                        UiComposer composer = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        NavBarKt.NavBar(str, list, modifier2, composer, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 1: a Function2, a Function1 and a Function0, in slot order, go to
            // enableBiometricContent; unlike most branches it passes 24631 as the flag value.
            case 1: {
                        Function2 function2 = (Function2) this.first;
                        Function1 function1 = (Function1) this.second;
                        Function0 function0 = (Function0) this.third;
                        UiComposer composer2 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        BiometricPinEnableKt.enableBiometricContent(function2, function1, function0, composer2, ComposeUtils.updateChangedFlags(24631));
                        return Unit.INSTANCE;
            }
            // Variant 2: a PendingTx and two callbacks, a Function0 then a Function1, become the
            // TransactionHeader arguments.
            case 2: {
                        PendingTx pendingTx = (PendingTx) this.first;
                        Function0 function02 = (Function0) this.second;
                        Function1 function12 = (Function1) this.third;
                        UiComposer composer3 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        TransactionComposables.TransactionHeader(pendingTx, function02, function12, composer3, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 3: two strings and a click callback drive DappListItem, with the strings
            // taken in first-then-second order.
            case 3: {
                        String str2 = (String) this.first;
                        String str3 = (String) this.second;
                        Function0 function03 = (Function0) this.third;
                        UiComposer composer4 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        DiscoveryScreenKt.DappListItem(str2, str3, function03, composer4, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 4: a label and two Function0 callbacks go to PrimaryButton with flag value
            // 385, the same value variant 12 uses.
            case 4: {
                        String str4 = (String) this.first;
                        Function0 function04 = (Function0) this.second;
                        Function0 function05 = (Function0) this.third;
                        UiComposer composer5 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        SendComposablesKt.PrimaryButton(str4, function04, function05, composer5, ComposeUtils.updateChangedFlags(385));
                        return Unit.INSTANCE;
            }
            // Variant 5: the label, a Context2 and a callback go to ActionButton with flag value
            // 7.
            case 5: {
                        String str5 = (String) this.first;
                        Context2 context2 = (Context2) this.second;
                        Function0 function06 = (Function0) this.third;
                        UiComposer composer6 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        SendComposablesKt.ActionButton(str5, context2, function06, composer6, ComposeUtils.updateChangedFlags(7));
                        return Unit.INSTANCE;
            }
            // Variant 6, built by the dedicated constructor: the controller comes from second and
            // the string from first, yet MainScreen receives the controller first.
            case 6: {
                        NavStateController navStateController = (NavStateController) this.second;
                        String str6 = (String) this.first;
                        TransactionTracker transactionTracker = (TransactionTracker) this.third;
                        UiComposer composer7 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        MainNavigation.MainScreen(navStateController, str6, transactionTracker, composer7, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 7: two Function0 callbacks and a NetworksViewModel, stored in that slot
            // order, render NetworksScreen.
            case 7: {
                        Function0 function07 = (Function0) this.first;
                        Function0 function08 = (Function0) this.second;
                        NetworksViewModel networksViewModel = (NetworksViewModel) this.third;
                        UiComposer composer8 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        ScanResultCard.NetworksScreen(function07, function08, networksViewModel, composer8, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 8: a NetworkItem with two Function0 callbacks draws one NetworkRow.
            case 8: {
                        NetworkItem networkItem = (NetworkItem) this.first;
                        Function0 function09 = (Function0) this.second;
                        Function0 function010 = (Function0) this.third;
                        UiComposer composer9 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        ScanResultCard.NetworkRow(networkItem, function09, function010, composer9, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 9: a Function1, a Function0 and the SetPasswordViewModel feed
            // CreateWalletScreen; variant 10 takes the same view model type but two Function0
            // callbacks.
            case 9: {
                        Function1 function13 = (Function1) this.first;
                        Function0 function011 = (Function0) this.second;
                        SetPasswordViewModel setPasswordViewModel = (SetPasswordViewModel) this.third;
                        UiComposer composer10 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        CreateWalletScreenKt.CreateWalletScreen(function13, function011, setPasswordViewModel, composer10, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 10: both callbacks are Function0 here, so a Function1 left in first would
            // fail its cast.
            case 10: {
                        Function0 function012 = (Function0) this.first;
                        Function0 function013 = (Function0) this.second;
                        SetPasswordViewModel setPasswordViewModel2 = (SetPasswordViewModel) this.third;
                        UiComposer composer11 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        ImportWalletScreenKt.ImportWalletScreen(function012, function013, setPasswordViewModel2, composer11, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 11 mirrors the specialised constructor: the modifier is taken from third and
            // the callback from second, and showKeypadKey gets them as string, modifier, callback.
            case 11: {
                        String str7 = (String) this.first;
                        Modifier2 modifier22 = (Modifier2) this.third;
                        Function0 function014 = (Function0) this.second;
                        UiComposer composer12 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        SendScreenKt.showKeypadKey(str7, modifier22, function014, composer12, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 12: a string, a WalletAccount and a callback render showTokenChip with flag
            // value 385.
            case 12: {
                        String str8 = (String) this.first;
                        WalletAccount walletAccount = (WalletAccount) this.second;
                        Function0 function015 = (Function0) this.third;
                        UiComposer composer13 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        SendScreenKt.showTokenChip(str8, walletAccount, function015, composer13, ComposeUtils.updateChangedFlags(385));
                        return Unit.INSTANCE;
            }
            // Variant 13: a UserTokenEntity plus two Function0 callbacks go to customFormRow.
            case 13: {
                        UserTokenEntity userTokenEntity = (UserTokenEntity) this.first;
                        Function0 function016 = (Function0) this.second;
                        Function0 function017 = (Function0) this.third;
                        UiComposer composer14 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        TokenUiComponents.customFormRow(userTokenEntity, function016, function017, composer14, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 14: two Function0 callbacks and a TokenViewModel drive ManageTokensScreen.
            case 14: {
                        Function0 function018 = (Function0) this.first;
                        Function0 function019 = (Function0) this.second;
                        TokenViewModel tokenViewModel = (TokenViewModel) this.third;
                        UiComposer composer15 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        TokenComposables.ManageTokensScreen(function018, function019, tokenViewModel, composer15, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Variant 15: a WcSessionProposal and two Function0 callbacks render ProposalContent.
            case 15: {
                        WcSessionProposal wcSessionProposal = (WcSessionProposal) this.first;
                        Function0 function020 = (Function0) this.second;
                        Function0 function021 = (Function0) this.third;
                        UiComposer composer16 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        WalletConnectScreens.ProposalContent(wcSessionProposal, function020, function021, composer16, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
            // Reached for 16 and for any value outside 0 to 15, including negatives; it expects a
            // WcAddChainRequest and two Function0 callbacks in the slots.
            default: {
                        WcAddChainRequest wcAddChainRequest = (WcAddChainRequest) this.first;
                        Function0 function022 = (Function0) this.second;
                        Function0 function023 = (Function0) this.third;
                        UiComposer composer17 = (UiComposer) obj;
                        ((Number) obj2).intValue();
                        WalletConnectScreens.AddChainContent(wcAddChainRequest, function022, function023, composer17, ComposeUtils.updateChangedFlags(1));
                        return Unit.INSTANCE;
            }
        }
    }
}
