package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.onboarding.ReadyCollector
import app.onboarding.SetPasswordViewModel
import app.ui.theme.AppColors

/**
 * The import_wallet route: a recovery phrase tab and a private key tab (the form that
 * app/onboarding/OnboardingScreenLambda.kt variant 0 draws in compiled form). onImported is called
 * once an import has succeeded; a rejected phrase or key shows its error in the card.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImportWalletScreen(
    onImported: () -> Unit,
    onBack: () -> Unit,
    viewModel: SetPasswordViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    val selectedTab = remember { mutableIntStateOf(0) }
    val phraseState = remember { mutableStateOf("") }
    val keyState = remember { mutableStateOf("") }
    val keyVisibleState = remember { mutableStateOf(false) }
    LaunchedEffect(uiState.value.importSuccess, block = ReadyCollector(onImported, uiState))

    Scaffold(
        containerColor = AppColors.background,
        topBar = {
            TopAppBar(
                title = { Text("Import Existing Wallet") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppColors.background, titleContentColor = AppColors.textPrimary,
                    navigationIconContentColor = AppColors.textPrimary,
                ),
            )
        },
    ) { padding ->
        // The same 24f goes into the content modifier and into the spacer after the tab row.
        Column(Modifier.fillMaxSize().padding(padding).padding(24.dp).verticalScroll(rememberScrollState())) {
            val surface = AppColors.surface
            val accent = AppColors.accent
            TabRow(selectedTabIndex = selectedTab.intValue, containerColor = surface, contentColor = accent) {
                Tab(selected = selectedTab.intValue == 0, onClick = { selectedTab.intValue = 0 }, text = { Text("Recovery Phrase") })
                Tab(selected = selectedTab.intValue == 1, onClick = { selectedTab.intValue = 1 }, text = { Text("Private Key") })
            }
            Spacer(Modifier.height(24.dp))
            val colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = AppColors.textPrimary, unfocusedTextColor = AppColors.textPrimary,
                focusedContainerColor = surface, unfocusedContainerColor = surface, cursorColor = accent,
                focusedBorderColor = accent, unfocusedBorderColor = AppColors.border,
            )
            if (selectedTab.intValue == 0) {
                Text(
                    "Enter your 12 or 24-word recovery phrase, separated by spaces.", color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(16.dp))
                OutlinedTextField(
                    phraseState.value, { phraseState.value = it }, Modifier.fillMaxWidth().height(140.dp),
                    placeholder = { Text("word1 word2 word3 …") }, shape = RoundedCornerShape(12.dp), colors = colors,
                )
            } else {
                Text(
                    "Enter your private key (64 hex characters).", color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(16.dp))
                OutlinedTextField(
                    keyState.value, { keyState.value = it }, Modifier.fillMaxWidth(),
                    placeholder = { Text("0x…") },
                    trailingIcon = {
                        IconButton(onClick = { keyVisibleState.value = !keyVisibleState.value }) {
                            Icon(
                                if (keyVisibleState.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = if (keyVisibleState.value) "Hide" else "Show",
                            )
                        }
                    },
                    visualTransformation = if (keyVisibleState.value) VisualTransformation.None else PasswordVisualTransformation(),
                    singleLine = true, shape = RoundedCornerShape(12.dp), colors = colors,
                )
            }
            Spacer(Modifier.height(16.dp))
            // The card appears only while error is non-null.
            val error = uiState.value.error
            if (error != null) {
                Card(
                    shape = RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(containerColor = AppColors.error.copy(alpha = 0.15f)),
                ) {
                    Text(error, Modifier.padding(12.dp), color = AppColors.error, style = MaterialTheme.typography.bodySmall)
                }
                Spacer(Modifier.height(16.dp))
            }
            val isLoading = uiState.value.isLoading
            Button(
                onClick = {
                    if (selectedTab.intValue == 0) viewModel.importFromPhrase(phraseState.value)
                    else viewModel.importFromPrivateKey(keyState.value)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
            ) {
                if (isLoading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) else Text("Import Wallet")
            }
        }
    }
}
