/*
 * Dispatches one of sixteen screen or card composables from a single function of a composer and a
 * changed value, choosing by the kind stored at construction. Kinds 0 to 14 each have a case, and
 * any other value renders the WalletConnect warning panel. Each case casts the untyped first and
 * second fields to the types its target needs, so the creator must store objects that match the
 * kind. The first constructor accepts any two objects. The second types first as Function0, which
 * fits only the cases that cast first to Function0.
 */
package app.accounts.ui2;

import app.accounts.ui.AccountScreens;

import app.ui.SettingsListItem;
import app.ui.MnemonicTitleBar;
import app.ui.WelcomeScreenKt;
import app.ui.PinEntryScreen;
import app.ui.TokenUiComponents;
import app.ui.QrScreens;
import app.ui.WalletConnectScreens;
import app.ui.SendScreenKt;
import app.ui.RecoveryScreens;
import app.ui.PrivateKeysKt;
import app.ui.DiscoveryScreenKt;

import app.transaction.TransactionScreens;
import app.transaction.TransactionViewModel;

import app.transactions.PendingTx;

import app.network2.AddNetworkViewModel;

import app.onboarding.SetupViewModel;

import app.wallet.ui3.WalletSettings;
import app.wallet.ui3.PrivateKeysViewModel;

import app.wallet.ui2.TokenViewModel;
import app.wallet.ui2.ChainTokenState;

import app.tokens.TokenListViewModel;
import app.tokens.CustomTokenPreview;

import app.wallet.WcActiveSession;

import compose.Composer;
import compose.ComposeUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchInvoker implements Function2 {
   public final Object first;
   public final Object second;
   public final int kind;

   /**
    * Here kind is the second int and marker the first, the reverse of the other constructor's
    * trailing pair. Swapping them selects a different case and usually fails a cast in invoke.
    */
   public SwitchInvoker(int marker, int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Suits every kind except 1, 3 and 12. Those cases cast first to Function1, String or List, and
    * a Function0 there throws ClassCastException.
    */
   public SwitchInvoker(Object second, Function0 first, int marker, int kind) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   // Renders the screen selected by kind.
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0:
            // Kind 0 takes the Function0 from first and an AccountViewModel from second, passing
            // them in that order.
            Function0 accountsAction  =(Function0) this.first;
            AccountViewModel accountViewModel  =(AccountViewModel) this.second;
            Composer composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            AccountScreens.AccountsScreen(accountsAction, accountViewModel, composer, ComposeUtils.changedBits(1));
            return Unit.INSTANCE;
         case 1:
            // Unlike most cases, kind 1 expects a one-argument Function1 in first, paired with a
            // TransactionViewModel in second.
            Function1 transactionCallback  =(Function1) this.first;
            TransactionViewModel transactionViewModel  =(TransactionViewModel) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            int changed = ComposeUtils.changedBits(1);
            TransactionScreens.TransactionSheet(transactionCallback, transactionViewModel, composer, changed);
            return Unit.INSTANCE;
         case 2:
            // The target's first parameter is the PendingTx, so second is passed before first.
            // Cases 5, 9, 14 and default also put second first.
            PendingTx pendingTx  =(PendingTx) this.second;
            Function0 detailsAction  =(Function0) this.first;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            TransactionScreens.TransactionDetails(pendingTx, detailsAction, composer, changed);
            return Unit.INSTANCE;
         case 3:
            // Kind 3 carries data in first: a String, paired with a Function1 callback in second,
            // so only the first constructor can build it.
            String browserText  =(String) this.first;
            Function1 browserCallback  =(Function1) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            DiscoveryScreenKt.OpenInBrowserCard(browserText, browserCallback, composer, changed);
            return Unit.INSTANCE;
         case 4:
            Function0 networkAction  =(Function0) this.first;
            AddNetworkViewModel addNetworkViewModel  =(AddNetworkViewModel) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            SettingsListItem.AddNetworkScreen(networkAction, addNetworkViewModel, composer, changed);
            return Unit.INSTANCE;
         case 5:
            String title  =(String) this.second;
            Function0 titleAction  =(Function0) this.first;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            MnemonicTitleBar.TitleBar(title, titleAction, composer, changed);
            return Unit.INSTANCE;
         case 6:
            // Both fields hold Function0 here, so the second constructor can build kind 6 with any
            // Function0 as second.
            Function0 welcomeFirstAction  =(Function0) this.first;
            Function0 welcomeSecondAction  =(Function0) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            WelcomeScreenKt.WelcomeScreen(welcomeFirstAction, welcomeSecondAction, composer, changed);
            return Unit.INSTANCE;
         case 7:
            Function0 pinAction  =(Function0) this.first;
            // Kind 7 requires a SetupViewModel in second, while kind 8 below requires a
            // TokenViewModel, so the same Function0 first can feed either screen.
            SetupViewModel setupViewModel  =(SetupViewModel) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            PinEntryScreen.PinEntry(pinAction, setupViewModel, composer, changed);
            return Unit.INSTANCE;
         case 8:
            Function0 qrAction  =(Function0) this.first;
            TokenViewModel tokenViewModel  =(TokenViewModel) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            QrScreens.QrCodeScreen(qrAction, tokenViewModel, composer, changed);
            return Unit.INSTANCE;
         case 9:
            // The ChainTokenState comes from second and leads the call, followed by the action
            // from first.
            ChainTokenState chainTokenState  =(ChainTokenState) this.second;
            Function0 tokenItemAction  =(Function0) this.first;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            SendScreenKt.showTokenItem(chainTokenState, tokenItemAction, composer, changed);
            return Unit.INSTANCE;
         case 10:
            // Kinds 10 and 11 both pair a Function0 action in first with a settings or keys view
            // model in second.
            Function0 recoveryAction  =(Function0) this.first;
            WalletSettings walletSettings  =(WalletSettings) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            RecoveryScreens.recoveryBackScreen(recoveryAction, walletSettings, composer, changed);
            return Unit.INSTANCE;
         case 11:
            Function0 keyAction  =(Function0) this.first;
            PrivateKeysViewModel privateKeysViewModel  =(PrivateKeysViewModel) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            PrivateKeysKt.keyScreen(keyAction, privateKeysViewModel, composer, changed);
            return Unit.INSTANCE;
         case 12:
            // Kind 12 expects a List in first and a Function1 in second. The list's element type
            // is not checked here, so a mismatch surfaces only inside keyList.
            List keys  =(List) this.first;
            Function1 keyCallback  =(Function1) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            PrivateKeysKt.keyList(keys, keyCallback, composer, changed);
            return Unit.INSTANCE;
         case 13:
            // Kinds 13 and 14 both call TokenUiComponents, but kind 13 passes first before second
            // and kind 14 passes second first.
            Function0 tokenAction  =(Function0) this.first;
            TokenListViewModel tokenListViewModel  =(TokenListViewModel) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            TokenUiComponents.tokenScreen(tokenAction, tokenListViewModel, composer, changed);
            return Unit.INSTANCE;
         case 14:
            CustomTokenPreview tokenPreview  =(CustomTokenPreview) this.second;
            Function0 previewAction  =(Function0) this.first;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            TokenUiComponents.detectionCard(tokenPreview, previewAction, composer, changed);
            return Unit.INSTANCE;
         default:
            // Every unmatched kind, including negative values and those above 14, must carry a
            // WcActiveSession in second, or this cast throws.
            WcActiveSession session  =(WcActiveSession) this.second;
            Function0 sessionAction  =(Function0) this.first;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            // Every case derives the mask from the constant 1 and only unboxes changedArg, so a
            // null or non-Number value throws before rendering.
            changed = ComposeUtils.changedBits(1);
            WalletConnectScreens.WarningPanel(session, sessionAction, composer, changed);
            return Unit.INSTANCE;
      }
   }
}
