/*
 * Draws one piece of account UI chosen by a slot number, reading the shared MutableState as
 * whatever type that slot expects. The state's value must match the slot: Boolean for visibility,
 * flash and the fallback title, and a nullable String for SLOT_TITLE. A mismatch throws
 * ClassCastException during composition.
 */
package app.accounts.ui2

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.accounts.ui.SecretToggle
import app.ui.components.ButtonLabel
import app.ui.theme.AppColors
import app.network2.RpcStatusIcon

internal class AccountsSlot(
    private val state: MutableState<*>,
    private val slot: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (slot) {
            // Slots 0 and 1, the secret field's show / hide toggle, are drawn by SecretToggle.
            SLOT_VISIBILITY, SLOT_VISIBILITY_TOGGLE -> @Suppress("UNCHECKED_CAST") SecretToggle(state as MutableState<Boolean>)
            // Torch on shows FlashOn in black, and torch off shows FlashOff in white, at 22 dp.
            SLOT_FLASH -> Icon(
                if (state.value as Boolean) Icons.Filled.FlashOn else Icons.Filled.FlashOff,
                "Torch", Modifier.size(22.dp),
                if (state.value as Boolean) Color.Black else Color.White,
            )
            // The RPC check's icon is drawn by RpcStatusIcon (app/network2/RpcStatusIcon.kt).
            SLOT_RPC -> RpcStatusIcon(state)
            // remember keeps one StateAction across recompositions, so the click handler is not
            // rebuilt on each redraw.
            SLOT_ACTION -> TextButton(
                onClick = remember { StateAction(state, 9) },
                content = ButtonLabel(state, 1),
            )
            // A non-null string picks "Recovery Phrase" and null picks "Verify PIN". Any slot
            // above 5 reaches the else branch, which picks its text by Boolean instead.
            SLOT_TITLE -> Text(if ((state.value as String?) != null) "Recovery Phrase" else "Verify PIN")
            else -> Text(if (state.value as Boolean) "Recovery Private Key" else "Verify PIN")
        }
    }

    companion object {
        const val SLOT_VISIBILITY = 0; const val SLOT_VISIBILITY_TOGGLE = 1; const val SLOT_FLASH = 2
        const val SLOT_RPC = 3; const val SLOT_ACTION = 4
        const val SLOT_TITLE = 5
    }
}
