/*
 * Draws small button or icon contents chosen by an integer kind, so one class supplies several
 * reusable composable slots. Each shared instance in the companion object fixes a kind, and invoke
 * emits the matching icon or label. The scope argument is never read.
 */
package app.functions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.wrappers.ExplorerIcons
import AppColors

class ActionLambdas(private val kind: Int,) {

    @Composable
    operator fun invoke(scope: Any) {
        when (this.kind) {
            0 -> Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = "Delete", modifier = Modifier.size(24.dp), tint = AppColors.iconTint)
            1 -> Text("Cancel", color = AppColors.textSecondary)
            2 -> Text("Clear completed", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            // Kind 3 emits the icon, a 6 dp gap and the label as siblings, so the caller's layout
            // scope decides how they line up.
            3 -> {
                Icon(ExplorerIcons.icon, contentDescription = null, modifier = Modifier.size(14.dp))
                Spacer(Modifier.width(6.dp))
                Text("Explorer", style = MaterialTheme.typography.bodySmall)
            }
            else -> Text("Dismiss", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
}

/**
 * Kind 4 has no branch of its own, so it reaches the else label.
 */
companion object {
        val clearButton: ActionLambdas = ActionLambdas(2)
        val backspaceContent: ActionLambdas = ActionLambdas(0)
        val cancelButton: ActionLambdas = ActionLambdas(1)
        val explorerButton: ActionLambdas = ActionLambdas(3)
        val dismissButton: ActionLambdas = ActionLambdas(4)
    }
}
