package app.wallet.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.accounts.ui.AddAccountOption
import app.accounts.ui.defaultTextFieldColors
import app.cache2.AppColors
import app.functions.ActionButton
import app.ui.SettingsComposables

// SecurityAndAccountContent stands in SecurityContent.kt, in the build with the settings.

@Composable
internal fun ColumnScope.AddAccountBody(
    isLoading: Boolean,
    showCreateNew: Boolean,
    accountName: String,
    onAccountNameChange: (String) -> Unit,
    errorMessage: String?,
    onCreateNew: () -> Unit,
    onImportPrivateKey: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            "Add Account",
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        // While loading, only the title and an 80dp spinner are shown; neither option can be
        // chosen.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth().height(80.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColors.accent)
            }
        } else {
            // The name field, error, create button and divider appear together only when creating
            // a new account is allowed.
            if (showCreateNew) {
                OutlinedTextField(
                    value = accountName,
                    onValueChange = onAccountNameChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Account name") },
                    singleLine = true,
                    colors = defaultTextFieldColors()
                )
                // A null message hides the error line completely rather than leaving an empty gap.
                if (errorMessage != null) {
                    Text(errorMessage, color = AppColors.error, style = MaterialTheme.typography.bodySmall)
                }
                ActionButton("Create New Account", onCreateNew, icon = E.e_2.a())
                HorizontalDivider(color = X0.u_2.b(0.07f, X0.u_2.c))
            }
            // Import with a private key is offered whenever not loading, even when creating new is
            // hidden.
            AddAccountOption(A4.h0_2.a(), "Import with Private Key", AppColors.textPrimary, onImportPrivateKey)
        }
    }
}
