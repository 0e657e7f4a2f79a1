/*
 * Wraps the add-account sheet composable as a function of a composer and a changed value, holding
 * all eight sheet arguments captured at construction. invoke casts the first argument to the
 * androidx Composer and forwards the fields in declaration order, with flags from
 * updateChangedFlags.
 */
package app.accounts.ui2;

import app.accounts.ui.AccountScreens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FlagTextInvoker implements Function2 {
   public final boolean firstFlag;
   public final String firstText;
   public final boolean secondFlag;
   public final String secondText;
   public final Function1 firstAction;
   public final Function0 secondAction;
   public final Function0 thirdAction;
   public final Function0 fourthAction;

   public FlagTextInvoker(boolean firstFlag, String firstText, boolean secondFlag, String secondText, Function1 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, int marker) {
      this.firstFlag = firstFlag;
      this.firstText = firstText;
      this.secondFlag = secondFlag;
      this.secondText = secondText;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.thirdAction = thirdAction;
      this.fourthAction = fourthAction;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // A first argument that is not a Composer throws ClassCastException, and a null or
      // non-Number second argument fails when it is unboxed below.
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // The flags come from the constant 1, not from changedArg, so every call hands the sheet the
      // same value whatever the caller passed.
      int changed = RecomposeScopeImplKt.updateChangedFlags(1);
      AccountScreens.AddAccountSheet(this.firstFlag, this.firstText, this.secondFlag, this.secondText, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, composer, changed);
      return Unit.INSTANCE;
   }
}
