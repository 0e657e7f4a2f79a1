/*
 * Wraps the import-private-key sheet composable as a function of a composer and a changed value,
 * holding three strings, a boolean, two Function1 callbacks and two Function0 actions. invoke
 * casts the composer and forwards every field in declaration order.
 */
package app.accounts.ui2;

import app.accounts.ui.AccountScreens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextInvoker implements Function2 {
   public final String firstText;
   public final String secondText;
   public final boolean flag;
   public final String thirdText;
   public final Function1 firstCallback;
   public final Function1 secondCallback;
   public final Function0 firstAction;
   public final Function0 secondAction;

   public TextInvoker(String firstText, String secondText, boolean flag, String thirdText, Function1 firstCallback, Function1 secondCallback, Function0 firstAction, Function0 secondAction, int marker) {
      this.firstText = firstText;
      this.secondText = secondText;
      this.flag = flag;
      this.thirdText = thirdText;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // A null or non-Number changedArg makes the unboxing below throw before the sheet is called.
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // 439 is 0x1B7, bits 0, 1, 2, 4, 5, 7 and 8. The value is fixed, so changedArg's own bits
      // never reach the sheet.
      int changed = RecomposeScopeImplKt.updateChangedFlags(439);
      AccountScreens.ImportPrivateKeySheet(this.firstText, this.secondText, this.flag, this.thirdText, this.firstCallback, this.secondCallback, this.firstAction, this.secondAction, composer, changed);
      return Unit.INSTANCE;
   }
}
