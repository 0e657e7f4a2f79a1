package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.onboarding.MessageCollector
import app.onboarding.SetPasswordViewModel
import app.ui.theme.AppColors

/**
 * The create_wallet route: generates a 12-word phrase, imports it as "Account 1" and hands the
 * phrase to onMnemonicReady; on failure shows the error and a way back.
 */
@Composable
fun CreateWalletScreen(
    onMnemonicReady: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: SetPasswordViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    // One new wallet per view model, however often the screen is composed again.
    LaunchedEffect(viewModel) {
        if (viewModel.uiState.value.createdMnemonic == null) viewModel.createNewWallet()
    }
    LaunchedEffect(uiState.value.createdMnemonic, block = MessageCollector(uiState, onMnemonicReady))

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.background).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val error = uiState.value.error
        if (error == null) {
            CircularProgressIndicator(color = AppColors.primary)
            Spacer(Modifier.height(16.dp))
            Text("Creating your wallet…", color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
        } else {
            Text(error, color = AppColors.error, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(16.dp))
            OutlinedButton(onClick = onBack) { Text("Back") }
        }
    }
}
