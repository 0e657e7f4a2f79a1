package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.functions.ClearTextAction
import app.functions.keypad
import app.functions.pinDots
import app.ui.theme.AppColors
import app.wallet.ui3.PinDigitHandler
import app.wallet.ui3.WalletSettings

/** The recovery_phrase route: the PIN, checked against the vault, then the phrase's words. */
object RecoveryScreens {
    /**
     * PinContentLambda kind 0: while no phrase is held, PIN entry whose sixth digit runs
     * VerifyPinAction; then the words, with [onBack] as their dismiss.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun recoveryBackScreen(onBack: () -> Unit, viewModel: WalletSettings = hiltViewModel()) {
        val pin = remember { mutableStateOf("") }
        // The message under the dots ("Incorrect PIN"), and the phrase once the PIN matched.
        val confirm = remember { mutableStateOf<Any?>(null) }
        val error = remember { mutableStateOf<Any?>(null) }
        val scope = rememberCoroutineScope()
        val seedPhrase = error.value as String?
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(if (seedPhrase != null) "Recovery Phrase" else "Verify PIN", color = AppColors.TextPrimary) },
                    navigationIcon = {
                        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = AppColors.TextPrimary) }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
                )
            },
            containerColor = AppColors.Background
        ) { padding ->
            Box(modifier = Modifier.padding(padding)) {
                if (seedPhrase == null) {
                    pinEntryScreen(
                        pin.value,
                        confirm.value as String?,
                        remember(scope, viewModel) { PinDigitHandler(scope, pin, confirm, viewModel, error, 0) },
                        remember { ClearTextAction(pin, confirm, 1) }
                    )
                } else {
                    recoveryWordsScreen(seedPhrase, onBack)
                }
            }
        }
    }

    @Composable
    fun pinEntryScreen(pin: String, message: String?, onDigit: (Int) -> Unit, onClear: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.weight(0.7f))
            Icon(Icons.Filled.Lock, contentDescription = null, tint = AppColors.accent, modifier = Modifier.size(56.dp))
            Spacer(modifier = Modifier.height(16.dp))
            Text("Verify PIN", color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge)
            Spacer(modifier = Modifier.height(32.dp))
            pinDots(count = pin.length, shake = message != null)
            if (message != null) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(message, color = AppColors.error, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(modifier = Modifier.weight(1f))
            keypad(onDigit, onClear)
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    /** The phrase's words, numbered in two columns as the backup screen shows them. */
    @Composable
    fun recoveryWordsScreen(phrase: String, onDone: () -> Unit) {
        val words = phrase.trim().split(" ").filter { it.isNotEmpty() }
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Store your recovery phrase offline in a safe place", color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
            Column(
                modifier = Modifier.fillMaxWidth().background(AppColors.card, RoundedCornerShape(16.dp)).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                words.chunked(2).forEachIndexed { row, pair ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        pair.forEachIndexed { col, word ->
                            Text(
                                "${row * 2 + col + 1}. $word", Modifier.weight(1f), color = AppColors.textPrimary,
                                fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
            Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) { Text("Done") }
        }
    }
}
