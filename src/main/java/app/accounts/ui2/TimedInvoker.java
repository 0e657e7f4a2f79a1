/*
 * Renders either a settings row or chain info content, holding a long, a callback and two untyped
 * fields. The constructor used fixes the kind. The first constructor stores kind 0 with a Context2
 * and a String, and the second stores kind 1 with a FetchedChainInfo and a second Function0.
 * invoke casts first and second back per kind and passes delayMillis and callback to both targets,
 * though in different positions.
 */
package app.accounts.ui2;

import app.accounts.ui.AccountScreens;

import app.ui.WalletConnectScreens;

import app.data.model.FetchedChainInfo;

import vector.Context2;

import compose.Composer;
import compose.ComposeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TimedInvoker implements Function2 {
   public final long delayMillis;
   public final Function0 callback;
   public final Object first;
   public final Object second;
   public final int kind;

   public TimedInvoker(Context2 context, String text, long delayMillis, Function0 callback, int marker) {
      this.kind = 0;
      this.first = context;
      this.second = text;
      this.delayMillis = delayMillis;
      this.callback = callback;
   }

   public TimedInvoker(long delayMillis, FetchedChainInfo chainInfo, Function0 callback, Function0 secondAction, int marker) {
      this.kind = 1;
      this.delayMillis = delayMillis;
      this.first = chainInfo;
      this.callback = callback;
      this.second = secondAction;
   }

   // Renders the settings row (kind 0) or the chain info content.
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0:
            Context2 context  =(Context2) this.first;
            String text  =(String) this.second;
            Composer composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            // The settings row gets changedBits(49), 0x31, while the chain branch gets
            // changedBits(1). Neither uses changedArg's value.
            int changed = ComposeUtils.changedBits(49);
            AccountScreens.SettingsRow(context, text, this.delayMillis, this.callback, composer, changed);
            return Unit.INSTANCE;
         // The constructors set only kinds 0 and 1, so in practice this branch handles kind 1.
         default:
            FetchedChainInfo chainInfo  =(FetchedChainInfo) this.first;
            Function0 secondAction  =(Function0) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            // The long leads this call, ahead of chainInfo, whereas SettingsRow takes it third.
            WalletConnectScreens.ChainInfoContent(this.delayMillis, chainInfo, this.callback, secondAction, composer, changed);
            return Unit.INSTANCE;
      }
   }
}
