/*
 * Adapts three row composables to a function of a composer and a changed value, choosing the
 * target by the stored kind. The first constructor always fixes kind 1, a navigation bar item
 * built from a Context2 and a String. The second takes the kind from its caller and stores a
 * Function0 as second, serving kind 0 (account row) and every other kind (token entry row). The
 * flag and callback fields reach every target unchanged, while first and second are cast to
 * whatever the chosen case expects.
 */
package app.accounts.ui2;

import app.accounts.ui.AccountScreens;

import app.functions.NavBarKt;

import app.ui.TokenUiComponents;

import app.wallet.entity.CachedTokenEntity;

import wallet.WalletAccount;

import vector.Context2;

import compose.Composer;
import compose.ComposeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchAction implements Function2 {
   public final boolean flag;
   public final Function0 callback;
   public final Object first;
   public final Object second;
   public final int kind;

   public DispatchAction(Context2 first, String second, boolean flag, Function0 callback, int marker) {
      this.kind = 1;
      this.first = first;
      this.second = second;
      this.flag = flag;
      this.callback = callback;
   }

   /**
    * Pass any kind but 1 here: case 1 casts second to String, and a Function0 stored in second
    * would throw ClassCastException there.
    */
   public DispatchAction(Object first, boolean flag, Function0 callback, Function0 second, int marker, int kind) {
      this.kind = kind;
      this.first = first;
      this.flag = flag;
      this.callback = callback;
      this.second = second;
   }

   // Renders the composable selected by kind.
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0:
            // Kind 0 needs first to be a WalletAccount and second a Function0.
            WalletAccount account  =(WalletAccount) this.first;
            Function0 secondAction  =(Function0) this.second;
            Composer composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            // The changed mask is computed from the constant 1, so the caller's value is only
            // unboxed; a null or non-Number changedArg throws before anything renders.
            int changed = ComposeUtils.changedBits(1);
            AccountScreens.AccountRow(account, this.flag, this.callback, secondAction, composer, changed);
            return Unit.INSTANCE;
         case 1:
            Context2 icon  =(Context2) this.first;
            String label  =(String) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            NavBarKt.NavBarItemButton(icon, label, this.flag, this.callback, composer, changed);
            return Unit.INSTANCE;
         // Any kind other than 0 and 1, for example 2, renders a token entry row and needs a
         // CachedTokenEntity in first.
         default:
            CachedTokenEntity token  =(CachedTokenEntity) this.first;
            Function0 tokenAction  =(Function0) this.second;
            composer  =(Composer) composerArg;
            ((Number) changedArg).intValue();
            changed = ComposeUtils.changedBits(1);
            TokenUiComponents.entryRow(token, this.flag, this.callback, tokenAction, composer, changed);
            return Unit.INSTANCE;
      }
   }
}
