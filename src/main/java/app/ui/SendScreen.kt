package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.chain.ChainInfo
import app.transfer.AmountSyncCallback
import app.transfer.SendActionCallback
import app.transfer.SendInputCallback
import app.transfer.SendState
import app.transfer.SendViewModel
import app.transfer.SetPasswordStep
import app.transfer.convertAmountJob
import app.transfer.setAddressJob
import app.ui.theme.AppColors
import app.wallet.ui2.ChainTokenState
import coil.compose.AsyncImage
import java.math.BigDecimal
import wallet.WalletAccount

/**
 * The send route: pick a token, enter the amount, then the recipient, review and send. [address]
 * (the route's argument) fills an empty recipient field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showSendScreen(onBack: () -> Unit, address: String, viewModel: SendViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    // Picking a token clears the recipient, so the argument fills the empty field again then
    LaunchedEffect(address, state.selectedToken?.displaySymbol, state.step) { setAddressJob(address, viewModel) }

    // The field's "Scan QR" opens the same scanner as home; it takes a 0x address
    if (state.isScanning) {
        QrScannerScreen("Scan a QR code to send or connect", SendInputCallback(viewModel, 0), SendActionCallback(viewModel, 3))
        return
    }
    // Back steps out of the confirmation, then the address, then the token; from the picker it leaves
    val back: () -> Unit = when {
        state.selectedToken == null -> onBack
        state.showConfirmation -> SendActionCallback(viewModel, 0)
        state.step == SetPasswordStep.ADDRESS -> SendActionCallback(viewModel, 1)
        else -> SendActionCallback(viewModel, 2)
    }
    Scaffold(
        containerColor = AppColors.Background,
        topBar = {
            TopAppBar(
                title = { Text(state.selectedToken?.let { "Send ${it.displaySymbol}" } ?: "Send", color = AppColors.TextPrimary) },
                navigationIcon = {
                    // Disabled only while a send is in flight on the confirmation
                    IconButton(onClick = back, enabled = !state.isSending || !state.showConfirmation) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = AppColors.TextPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
            )
        },
    ) { padding ->
        // The order of the steps as app/transaction/ScreenContent kind 5 gives it
        if (state.selectedToken == null) {
            customFormSheet(state, padding, SendInputCallback(viewModel, 2), SendInputCallback(viewModel, 1), SendInputCallback(viewModel, 3))
        } else if (state.showConfirmation) {
            showConfirmation(state, padding, SendActionCallback(viewModel, 0), SendActionCallback(viewModel, 7))
        } else if (state.step == SetPasswordStep.ADDRESS) {
            showRecipientField(state, padding, SendInputCallback(viewModel, 4), SendActionCallback(viewModel, 9), SendActionCallback(viewModel, 10))
        } else {
            showAmountEntry(state, padding, SendInputCallback(viewModel, 5), SendActionCallback(viewModel, 11))
        }
    }
}

/** The token picker: search, chain filter chips and the funded tokens. */
@Composable
fun customFormSheet(
    state: SendState,
    padding: PaddingValues,
    onSearchQueryChange: (String) -> Unit,
    onTokenSelected: (ChainTokenState) -> Unit,
    onNetworkFilterChange: (ChainInfo?) -> Unit,
) {
    val tokens = state.filteredTokens
    LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
        item {
            OutlinedTextField(
                state.searchQuery, onSearchQueryChange, Modifier.fillMaxWidth(),
                placeholder = { Text("Search tokens and NFTs", color = AppColors.TextSecondary) },
                leadingIcon = { Icon(Icons.Filled.Search, null, tint = AppColors.TextSecondary) },
                singleLine = true, shape = RoundedCornerShape(12.dp),
            )
            Spacer(Modifier.height(12.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { FilterChip(state.filterChain == null, { onNetworkFilterChange(null) }, { Text("All") }) }
                items(state.chains) { chain -> FilterChip(state.filterChain?.chainId == chain.chainId, { onNetworkFilterChange(chain) }, { Text(chain.name) }) }
            }
            Spacer(Modifier.height(16.dp))
            // SectionItem kind 1: the list's label
            Text(state.filterChain?.let { "Results on " + it.name } ?: "Tokens", color = AppColors.TextSecondary, style = MaterialTheme.typography.labelMedium)
        }
        if (state.isLoadingTokens && tokens.isEmpty()) {
            items(3) { showLoadingPlaceholder() }
        } else if (tokens.isEmpty()) {
            // SectionItem kind 2: the empty list's text
            item {
                Text(
                    if (state.searchQuery.isNotBlank()) "No results for \"${state.searchQuery}\"" else "No tokens available",
                    Modifier.padding(vertical = 24.dp), color = AppColors.TextSecondary,
                )
            }
        }
        items(tokens) { token -> showTokenItem(token) { onTokenSelected(token) } }
        // WalletScreenLambda kind 2: the NFT section
        item {
            Spacer(Modifier.height(16.dp))
            Text("NFTs", color = AppColors.TextPrimary, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(8.dp))
            Text("NFTs coming soon", color = AppColors.TextPrimary.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(32.dp))
        }
    }
}

@Composable
fun showTokenItem(token: ChainTokenState, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        showTokenIcon(token)
        Column(Modifier.weight(1f)) {
            Text(token.displaySymbol, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold)
            Text(token.displayName, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
        Text("${formatAmount(token.balance)} ${token.displaySymbol}", color = AppColors.TextPrimary)
    }
}

@Composable
fun showTokenIcon(token: ChainTokenState) {
    AsyncImage(token.displayLogo, null, Modifier.size(36.dp).clip(CircleShape).background(AppColors.ChipBackground))
}

@Composable
fun showLoadingPlaceholder() {
    ShimmerBox(360.dp, 48.dp, modifier = Modifier.padding(vertical = 4.dp))
}

/** The amount step: the entered amount in the token or in USD, "Max", and the keypad. */
@Composable
fun showAmountEntry(state: SendState, padding: PaddingValues, onAmountChange: (String) -> Unit, onReview: () -> Unit) {
    val token = state.selectedToken ?: return
    val input = remember(token) { mutableStateOf<Any?>(state.amountDisplayText) }
    val usd = remember(token) { mutableStateOf<Any?>(false) }
    // The view model holds the token amount; USD input is converted (ConvertAmountJob)
    LaunchedEffect(input.value, usd.value) {
        @Suppress("UNCHECKED_CAST")
        convertAmountJob(token, onAmountChange, input as MutableState<String>, usd as MutableState<Boolean>)
    }
    Column(
        Modifier.fillMaxSize().padding(padding).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Balance: ${formatAmount(token.balance)} ${token.displaySymbol}", color = AppColors.TextSecondary)
        Spacer(Modifier.height(24.dp))
        val text = (input.value as String).ifEmpty { "0" }
        Text(if (isUsdInput(usd)) "$$text" else "$text ${token.displaySymbol}", color = AppColors.TextPrimary, style = MaterialTheme.typography.headlineMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(AmountSyncCallback(token, input, usd, 0)) { Text(if (isUsdInput(usd)) token.displaySymbol else "USD") }
            TextButton(AmountSyncCallback(token, usd, input, 1)) { Text("Max") }
        }
        Spacer(Modifier.weight(1f))
        for (row in listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf(".", "0", "\u232b"))) {
            Row(Modifier.fillMaxWidth()) {
                @Suppress("UNCHECKED_CAST")
                for (key in row) showKeypadKey(key, Modifier.weight(1f)) { onKeypadKey(key, input as MutableState<String>) }
            }
        }
        Spacer(Modifier.height(16.dp))
        Button(onReview, Modifier.fillMaxWidth()) { Text("Continue") }
    }
}

@Composable
fun showKeypadKey(key: String, modifier: Modifier, onClick: () -> Unit) {
    Box(modifier.height(56.dp).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(key, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleLarge)
    }
}

/** Keypad input: backspace, decimal point or digit (moved here from ClickAction kind 10). */
fun onKeypadKey(first: String, input: MutableState<String>) {
    var key = first
    // Backspace drops the last character; on an empty value the result stays empty.
    if (key == "\u232b") {
        key = (input.value as String).dropLast(1)
    } else if (key == ".") {
        // A second decimal point is ignored, and a point on empty input becomes "0.".
        if ((input.value as String).contains(".")) {
            key = input.value as String
        } else if ((input.value as String).length == 0) {
            key = "0."
        } else {
            key = (input.value as String) + "."
        }
    } else if ((input.value as String) != "0") {
        key = (input.value as String) + key
    }
    input.value = key
}

/** The amount as the fields show it: plain digits, no trailing zeros. */
fun formatAmount(amount: BigDecimal): String = if (amount.signum() == 0) "0" else amount.stripTrailingZeros().toPlainString()

/** Whether the amount field is in USD. */
fun isUsdInput(usd: MutableState<Any?>) = usd.value as Boolean

/** The recipient step: the address field with "Scan QR", "Review Transaction" and the user's other wallets. */
@Composable
fun showRecipientField(state: SendState, padding: PaddingValues, onAddressChange: (String) -> Unit, onScan: () -> Unit, onContinue: () -> Unit) {
    val address = state.recipientAddress.trim()
    val valid = address.startsWith("0x") && address.length == 42
    LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
        item {
            OutlinedTextField(
                state.recipientAddress, onAddressChange, Modifier.fillMaxWidth(),
                label = { Text("Recipient Address", color = AppColors.TextSecondary) },
                placeholder = { Text("0x...", color = AppColors.TextSecondary) },
                trailingIcon = { IconButton(onScan) { Icon(Icons.Filled.QrCodeScanner, "Scan QR", tint = AppColors.Accent) } },
                isError = address.isNotEmpty() && !valid, singleLine = true, shape = RoundedCornerShape(12.dp),
            )
            if (address.isNotEmpty() && !valid) {
                Text("Enter a valid 0x address", color = AppColors.Error, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(16.dp))
            Button(onContinue, Modifier.fillMaxWidth(), enabled = valid) { Text("Review Transaction") }
            Spacer(Modifier.height(16.dp))
        }
        val others = state.walletAccounts.filter { !it.address.equals(state.fromAddress, ignoreCase = true) }
        if (others.isNotEmpty()) {
            item {
                Spacer(Modifier.height(8.dp))
                Text("My Wallets", color = AppColors.TextPrimary, style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.height(8.dp))
            }
        }
        items(others) { account -> showTokenChip(account.name.ifBlank { "Account ${account.hdIndex + 1}" }, account) { onAddressChange(account.address) } }
    }
}

/** One of "My Wallets": a tap fills in its address. */
@Composable
fun showTokenChip(label: String, account: WalletAccount, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp)) {
        Text(label, color = AppColors.TextPrimary, fontWeight = FontWeight.Medium)
        Text(account.address.take(6) + "..." + account.address.takeLast(4), color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/** The review: from, to, amount and fee; "Confirm" signs and sends; then the hash or the node's error. */
@Composable
fun showConfirmation(state: SendState, padding: PaddingValues, onCancel: () -> Unit, onConfirm: () -> Unit) {
    val token = state.selectedToken ?: return
    Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        reviewRow("From", state.fromAddress)
        reviewRow("To", state.recipientAddress.trim())
        reviewRow("Amount", "${state.amountDisplayText} ${token.displaySymbol}")
        reviewRow("Network fee", "${formatAmount(state.estimatedFee)} ${token.chain.symbol}")
        state.txHash?.let { hash ->
            Text("Transaction sent", color = AppColors.Success, fontWeight = FontWeight.SemiBold)
            Text(hash, color = AppColors.TextPrimary, style = MaterialTheme.typography.bodySmall)
        }
        // ContentLambda kind 2: the node's error
        state.errorMessage?.let { message ->
            Column(Modifier.fillMaxWidth().background(AppColors.Error.copy(alpha = 0.1f), RoundedCornerShape(12.dp)).padding(12.dp)) {
                Text("Transaction failed", color = AppColors.Error, fontWeight = FontWeight.SemiBold)
                Text(message, color = AppColors.TextPrimary, style = MaterialTheme.typography.bodySmall)
            }
        }
        Spacer(Modifier.weight(1f))
        if (state.isSending) {
            CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), color = AppColors.Accent)
        } else if (state.txHash == null) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onCancel, Modifier.weight(1f)) { Text("Cancel") }
                Button(onConfirm, Modifier.weight(1f)) { Text("Confirm") }
            }
        }
    }
}

@Composable
private fun reviewRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        Text(value, Modifier.padding(start = 16.dp), color = AppColors.TextPrimary, style = MaterialTheme.typography.bodySmall)
    }
}
