/*
 * Draws the RPC URL field's status icon from the form state's rpcStatus and provides the field's
 * grey placeholder text.
 */
package app.network2

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/** The RPC URL field's trailing icon (AccountsSlot's RPC slot): spinner, check or error by rpcStatus. */
@Composable
fun RpcStatusIcon(state: State<*>) {
    // The cast throws unless the State holds an AddNetworkState. RpcIdle falls through to else and
    // draws nothing, so the slot stays empty until a check starts. All icons share the 20dp size,
    // so the field does not change height between states.
    when ((state.value as AddNetworkState).rpcStatus) {
        is RpcLoading -> CircularProgressIndicator(Modifier.size(20.dp), AppColors.primary, 2.dp)
        is RpcSuccess -> Icon(Icons.Filled.CheckCircle, "RPC OK", Modifier.size(20.dp), Color(0xFF4CAF50))
        is RpcFailure -> Icon(Icons.Filled.Error, "RPC Error", Modifier.size(20.dp), AppColors.error)
        else -> {}
    }
}

/** The RPC URL field's placeholder. */
val RpcUrlPlaceholder: @Composable () -> Unit = { Text("https://...", color = AppColors.placeholderColor) }
