package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.draw.clip as withShape
import app.functions.ActionButton as PrimaryButton
import app.theme.AppColors

/**
 * Two stacked choices: a primary and a secondary.
 * The primary choice is displayed on top, and the secondary as a text button at the bottom.
 *
 * @param primaryText The label for the primary action.
 * @param onPrimary A lambda to run when the primary action is clicked.
 * @param secondaryText The label for the secondary action button.
 * @param onSecondary A lambda to run when the secondary button is clicked.
 * @param enabled Whether the primary button is enabled.
 * @param useTextButton Whether the primary action is drawn as a clickable box holding its text instead of a button.
 */
@Composable
fun ChoiceDialog(
    primaryText: String,
    onPrimary: () -> Unit,
    secondaryText: String,
    onSecondary: () -> Unit,
    enabled: Boolean = true,
    useTextButton: Boolean = false
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both branches take the full width and sit above the secondary button, so the choice
        // changes only how the primary action is drawn, not the layout order.
        if (useTextButton) {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(56.dp)
                    .withShape(RoundedCornerShape(16.dp))
                    .background(AppColors.accent)
                    .clickable {
                        onPrimary()
                    },
                contentAlignment = Alignment.Center
            ) {
                // The text colour is fixed to white rather than taken from the theme, so it stays
                // readable on the accent background whatever the theme is.
                Text(
                    primaryText,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        } else {
            // The enabled flag is passed only on this branch; the clickable box above takes no
            // enabled state and runs onPrimary on every tap.
            PrimaryButton(
                primaryText,
                onPrimary,
                enabled = enabled
            )
        }

        // The secondary action is 48dp high, against 56dp for the box, and is always enabled, so
        // the user can always take it even when the primary is disabled.
        TextButton(
            onSecondary,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            Text(secondaryText)
        }
    }
}

/**
 * A basic, reusable dialog composable that provides a standard structure.
 * It wraps content in the app's dialog component.
 *
 * @param onDismiss A lambda to be invoked when the dialog is dismissed.
 * @param content A composable lambda to define the content of the dialog.
 */
@Composable
fun BasicDialog(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // The dismiss request goes straight to onDismiss, so the caller decides whether the dialog
    // actually closes.
    Dialog(
        onDismissRequest = onDismiss
    ) {
        content()
    }
}
