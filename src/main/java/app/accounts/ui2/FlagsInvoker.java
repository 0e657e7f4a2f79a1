/*
 * Wraps the account sheet composable as a function of a composer and a changed value, holding a
 * WalletAccount, two booleans and four Function0 actions from construction. invoke casts the
 * composer and forwards the fields in declaration order.
 */
package app.accounts.ui2;

import app.accounts.ui.AccountScreens;

import wallet.WalletAccount;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagsInvoker implements Function2 {
   public final WalletAccount state;
   public final boolean flagOne;
   public final boolean flagTwo;
   public final Function0 action;
   public final Function0 actionTwo;
   public final Function0 actionThree;
   public final Function0 actionFour;

   public FlagsInvoker(WalletAccount state, boolean flagOne, boolean flagTwo, Function0 action, Function0 actionTwo, Function0 actionThree, Function0 actionFour, int marker) {
      this.state = state;
      this.flagOne = flagOne;
      this.flagTwo = flagTwo;
      this.action = action;
      this.actionTwo = actionTwo;
      this.actionThree = actionThree;
      this.actionFour = actionFour;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // 1572865 is 0x180001, the low bit plus bits 19 and 20. It is fixed, so changedArg's value
      // never reaches AccountSheet.
      int changed = RecomposeScopeImplKt.updateChangedFlags(1572865);
      AccountScreens.AccountSheet(this.state, this.flagOne, this.flagTwo, this.action, this.actionTwo, this.actionThree, this.actionFour, composer, changed);
      return Unit.INSTANCE;
   }
}
