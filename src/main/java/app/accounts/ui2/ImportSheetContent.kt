/*
 * Renders the import-private-key sheet body as a padded column: a title, an account name field, a
 * masked private key field, optional error text and an Import button. Every text value arrives as
 * a constructor value, and every edit is passed out through the change callbacks. The caller
 * therefore owns the form state and must build new content to show new input. Only showSecret is
 * shared mutable state; SecretToggle flips it to mask or reveal the key.
 */
package app.accounts.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.accounts.ui.SecretToggle
import app.accounts.ui.defaultTextFieldColors
import app.functions.ActionButton
import app.ui.theme.AppColors

internal class ImportSheetContent(
    private val accountName: String,
    private val onAccountNameChange: (String) -> Unit,
    private val importInput: String,
    private val onImportInputChange: (String) -> Unit,
    private val error: String?,
    private val onImport: () -> Unit,
    private val isLoading: Boolean,
    private val showSecret: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // A new Column supplies 20 dp side padding, 28 dp bottom padding and 16 dp gaps between
        // children.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                "Import Private Key", color = AppColors.title,
                fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium,
            )
            TextField(
                value = accountName, onValueChange = onAccountNameChange,
                modifier = Modifier.fillMaxWidth(), label = { Text("Account Name") },
                singleLine = true, colors = defaultTextFieldColors(),
            )
            // The key stays masked with PasswordVisualTransformation while showSecret is false.
            // The password keyboard type and up to three lines suit long keys.
            TextField(
                value = importInput, onValueChange = onImportInputChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Private Key") },
                placeholder = { Text("0x...") },
                trailingIcon = { SecretToggle(showSecret) },
                visualTransformation = if (!showSecret.value) PasswordVisualTransformation() else VisualTransformation.None,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                maxLines = 3,
                colors = defaultTextFieldColors(),
            )
            // Shown only when error is non-null.
            if (error != null) Text(error, color = AppColors.error, style = MaterialTheme.typography.bodySmall)
            // Disabled while loading or while the key field is blank, so whitespace-only input
            // cannot trigger onImport; the account name field is not checked.
            ActionButton(
                text = "Import", onClick = onImport,
                enabled = !isLoading && importInput.isNotBlank(),
                loading = isLoading,
            )
        }
    }
}
