/*
 * Acts as a no-argument callback that writes one fixed update into a Compose MutableState, chosen
 * by the kind given at construction. Kinds 0, 1, 2, 4 and 8 clear the state to null, and kinds 3,
 * 5 and 9 invert a Boolean. Kinds 7, 10, 15, 16 and 21 to 24 set true. Kinds 6, 11 to 14, 17 to 20
 * and any kind outside 0 to 24 set false. Each call reads nothing but the state itself and returns
 * Unit.
 */
package app.accounts.ui2;

import androidx.compose.runtime.MutableState;

import app.functions.NavBarKtKt;

import androidx.compose.foundation.shape.RoundedCornerShape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetter implements Function0 {
   public final MutableState state;
   public final int kind;

   public FlagSetter(MutableState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   // Clears, toggles or sets the state depending on kind.
   @Override
   public final Object invoke() {
      // The kind is fixed at construction, so every call on one instance performs the same update.
      int kind = this.kind;
      MutableState state = this.state;
      switch (kind) {
         case 0:
            state.setValue((Object)null);
            return Unit.INSTANCE;
         case 1:
            state.setValue((Object)null);
            return Unit.INSTANCE;
         case 2:
            state.setValue((Object)null);
            return Unit.INSTANCE;
         case 3:
            // Toggling unboxes the current value, so the state must already hold a Boolean; a
            // null, as left by a clearing kind on the same state, throws NullPointerException.
            // Example: false becomes true ^ false = true.
            state.setValue(true ^ (Boolean)state.getValue());
            return Unit.INSTANCE;
         case 4:
            state.setValue((Object)null);
            return Unit.INSTANCE;
         case 5:
            state.setValue(true ^ (Boolean)state.getValue());
            return Unit.INSTANCE;
         case 6:
            state.setValue(false);
            return Unit.INSTANCE;
         case 7:
            // The shared shape is read but not used.
            RoundedCornerShape shape = NavBarKtKt.getPillShape();
            state.setValue(true);
            return Unit.INSTANCE;
         case 8:
            state.setValue((Object)null);
            return Unit.INSTANCE;
         case 9:
            state.setValue(true ^ (Boolean)state.getValue());
            return Unit.INSTANCE;
         case 10:
            state.setValue(true);
            return Unit.INSTANCE;
         case 11:
            state.setValue(false);
            return Unit.INSTANCE;
         case 12:
            state.setValue(false);
            return Unit.INSTANCE;
         case 13:
            state.setValue(false);
            return Unit.INSTANCE;
         case 14:
            state.setValue(false);
            return Unit.INSTANCE;
         case 15:
            state.setValue(true);
            return Unit.INSTANCE;
         case 16:
            state.setValue(true);
            return Unit.INSTANCE;
         case 17:
            state.setValue(false);
            return Unit.INSTANCE;
         case 18:
            state.setValue(false);
            return Unit.INSTANCE;
         case 19:
            state.setValue(false);
            return Unit.INSTANCE;
         case 20:
            state.setValue(false);
            return Unit.INSTANCE;
         case 21:
            state.setValue(true);
            return Unit.INSTANCE;
         case 22:
            state.setValue(true);
            return Unit.INSTANCE;
         case 23:
            state.setValue(true);
            return Unit.INSTANCE;
         case 24:
            state.setValue(true);
            return Unit.INSTANCE;
         // Negative kinds and kinds above 24 also arrive here and write false.
         default:
            state.setValue(false);
      }

      // Only the default branch reaches this return, since every numbered case returns inside the
      // switch.
      return Unit.INSTANCE;
   }
}
