package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.ui.theme.AppColors

/** The all-assets list's top bar: back, the title, and the way to manage which tokens are listed. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManageTokensTopBar(onBack: () -> Unit, onManageTokens: () -> Unit) {
    TopAppBar(
        title = { Text("All Assets", color = AppColors.TextPrimary) },
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = AppColors.TextPrimary) }
        },
        actions = {
            IconButton(onClick = onManageTokens) { Icon(Icons.Filled.Tune, "Manage tokens", tint = AppColors.TextPrimary) }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
    )
}
