/*
 * Renders the wallet home screen: a header with account and actions, the address, a portfolio
 * total, four action buttons and one row per visible token, all read from TokenViewModel state.
 * SendScreen collects that state and routes the scanner, scanned-address and WalletConnect flags
 * to navigation callbacks through keyed effects. While showScanner is true, it swaps the whole
 * screen for the QR scanner. Long-pressing a TokenBalanceRow stores that token as pending, which
 * opens ConfirmTokenSheet; confirming asks the view model to hide the token and clears the pending
 * value. ActionButton, AmountDelta and chainColor are small building blocks that the screen and
 * rows draw with.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.chain.ChainInfo
import app.ui.wrappers.AppColors
import app.wallet.ui2.ChainTokenState
import app.wallet.ui2.TokenViewModel
import coil.compose.AsyncImage

/**
 * Draws a labelled square icon tile. The whole column, tile and label together, is the click
 * target. The label doubles as the icon's content description and is held to one line, so the four
 * buttons in a row keep equal height.
 */
@Composable
fun ActionButton(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Background and border use the same 18dp rounded shape, so the outline follows the filled
        // corners exactly; the border is white at 7% alpha.
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(AppColors.surfaceCard, RoundedCornerShape(18.dp))
                .border(1.dp, Color.White.copy(alpha = 0.07f), RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = text, modifier = Modifier.size(22.dp), tint = AppColors.textPrimary)
        }
        Text(text, color = AppColors.textMuted, maxLines = 1, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Hosts the home screen and turns view-model flags into navigation; the scanned-address and
 * WalletConnect flags are cleared in the view model before the matching callback runs. onScanQr
 * may be null, and then scanner visibility changes are not reported outward. The view model
 * defaults to the Hilt-provided instance for the current ViewModelStoreOwner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SendScreen(
    onSend: () -> Unit,
    onSendToAddress: (String) -> Unit,
    onReceive: () -> Unit,
    onWalletConnect: () -> Unit,
    onSettings: () -> Unit,
    onTokenList: () -> Unit,
    onAccounts: () -> Unit,
    onScanQr: ((Boolean) -> Unit)?,
    viewModel: TokenViewModel = hiltViewModel()
) {
    // Collecting the StateFlow here makes every state field read below a recomposition trigger, so
    // flags and lists all come from the same snapshot.
    val state by viewModel.state.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    // Token waiting for confirmation in the bottom sheet
    var pendingToken by remember { mutableStateOf<ChainTokenState?>(null) }

    // Keyed on showScanner, so the callback runs on first composition and again on each toggle,
    // reporting true when the scanner opens and false when it closes.
    LaunchedEffect(state.showScanner) {
        onScanQr?.invoke(state.showScanner)
    }
    // Clearing the address before navigating matters: the key then becomes null, so this effect
    // cannot send the same address again if the screen re-enters composition while the old value
    // is still in state.
    LaunchedEffect(state.scannedAddress) {
        state.scannedAddress?.let { address ->
            viewModel.clearScannedAddress()
            onSendToAddress(address)
        }
    }
    // Same consume-then-act order as the scanned address: the flag is reset before onWalletConnect
    // runs, so a later run of this effect cannot navigate twice for one request.
    LaunchedEffect(state.shouldNavigateToWc) {
        if (state.shouldNavigateToWc) {
            viewModel.clearWalletConnectNavigation()
            onWalletConnect()
        }
    }

    // While the scanner is open it replaces the entire screen. The early return skips the sheet
    // and the scaffold, so a pending confirmation sheet stays hidden until the scanner closes.
    if (state.showScanner) {
        QrScannerScreen(
            "Scan a QR code to send or connect",
            { viewModel.onQrScanned(it) },
            { viewModel.closeScanner() }
        )
        return
    }

    // Confirm hides the token through the view model and clears the pending token; dismiss only
    // clears it, so either path removes the sheet. For symbol ABC and name Alpha the title reads
    // ABC (Alpha).
    pendingToken?.let { token ->
        ConfirmTokenSheet(
            "${token.symbol} (${token.name})",
            onConfirm = {
                viewModel.hideToken(token)
                pendingToken = null
            },
            onDismiss = { pendingToken = null }
        )
    }

    // isRefreshing is tied to state.isLoading, so the indicator shows for any load, not only ones
    // started by pulling, and stays until that flag is cleared.
    Scaffold(containerColor = AppColors.background) { padding ->
        // Pulling the list down refreshes every balance and price
        PullToRefreshBox(isRefreshing = state.isLoading, onRefresh = viewModel::refresh) {
        // The items are, in order: the header row, the address, the total, the action buttons, and
        // then one row per visible token. The first four are single items, so they scroll away
        // with the list.
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1 lets the account name take all the width the two icon buttons
                    // leave, and the ellipsis keeps long names on one line.
                    TextButton(onClick = onAccounts, modifier = Modifier.weight(1f)) {
                        Text(
                            state.accountName,
                            color = AppColors.textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The scanner is requested from the view model rather than through a callback,
                    // so the screen only switches once showScanner appears in state.
                    IconButton(onClick = viewModel::openScanner) {
                        Icon(Icons.Filled.QrCodeScanner, contentDescription = "Scan QR", tint = AppColors.textSecondary)
                    }
                    IconButton(onClick = onSettings) {
                        Icon(Icons.Filled.Settings, contentDescription = "Settings", tint = AppColors.textSecondary)
                    }
                }
            }
            item {
                // Tapping the address copies the full string to the clipboard; no confirmation is
                // shown here.
                Text(
                    state.address,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .clickable { clipboardManager.setText(AnnotatedString(state.address)) },
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The total of the visible rows, from ScreenContent slot 0
            item {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(top = 8.dp, bottom = 28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val ts = state.tokens
                    // Placeholders while every token is still loading (or there are none)
                    if (ts.all { it.isLoading }) {
                        ShimmerBox(200.dp, 56.dp, RoundedCornerShape(12.dp))
                        Spacer(Modifier.height(12.dp))
                        ShimmerBox(100.dp, 16.dp, RoundedCornerShape(6.dp))
                    } else {
                        // Only visible tokens count, matching the list below; hidden tokens still
                        // in state are left out of the total.
                        val total = ts.filter { it.isVisible }.sumOf { it.totalUsd }
                        // There are three tiers. From one million the value is shown in millions:
                        // 2_500_000 becomes $2.50M. From one thousand it gets grouping separators:
                        // 12345.678 becomes $12,345.68. Below that it uses plain two decimals: 5.5
                        // becomes $5.50. Separators and decimal marks follow the default locale
                        // used by format.
                        val display = when {
                            total >= 1_000_000 -> "$" + "%.2f".format(total / 1_000_000) + "M"
                            total >= 1_000 -> "$" + "%,.2f".format(total)
                            else -> "$" + "%.2f".format(total)
                        }
                        Text(
                            text = display,
                            color = AppColors.TextPrimary,
                            fontSize = 48.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = (-2).sp,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(Modifier.height(6.dp))
                        // The pill uses the 24h change of the native token whose chain id is 1. If
                        // no such token is listed, it falls back to 0.0, which AmountDelta draws
                        // as nothing.
                        val change = ts.firstOrNull { it.isNative && it.chain.id == 1L }?.change24h ?: 0.0
                        change.AmountDelta()
                    }
                }
            }
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 20.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Each button only forwards to a callback; Connect uses the same
                    // onWalletConnect that the WalletConnect flag effect calls.
                    ActionButton("Send", Icons.Filled.ArrowUpward, onSend)
                    ActionButton("Receive", Icons.Filled.ArrowDownward, onReceive)
                    ActionButton("Connect", Icons.Filled.Link, onWalletConnect)
                    ActionButton("Tokens", Icons.Filled.Add, onTokenList)
                }
            }
            // Rows use the same visible filter as the total. state.isLoading is passed as
            // isSelected, so every row shows skeletons while loading. A long press marks that
            // row's token as pending, which opens the confirmation sheet.
            items(state.tokens.filter { it.isVisible }) { token ->
                TokenBalanceRow(token, state.isLoading, onClick = { pendingToken = token })
            }
        }
        }
    }
}

/**
 * Draws a signed change pill in the positive or negative color over a 12% alpha tint of that
 * color. Exactly zero draws nothing, so callers can pass 0.0 when there is no change to show. Any
 * other non-negative value counts as up and gets a plus sign, while negative values get no prefix.
 */
@Composable
fun Double.AmountDelta() {
    if (this == 0.0) return
    val isUp = this >= 0.0
    val deltaColor = if (isUp) AppColors.positive else AppColors.negative
    val prefix = if (isUp) "+" else ""
    val amtStr = String.format("", this)
    // Clip comes before background so the tinted fill takes the rounded shape; padding comes last
    // so the text sits inside the fill.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(deltaColor.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        Text(
            "$prefix$amtStr",
            color = deltaColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Modal bottom sheet with a title and Cancel and Confirm buttons. Swiping it down or tapping
 * outside calls onDismiss, the same callback as Cancel. The sheet does not remove itself, so
 * callers must drop it from composition in both callbacks, as SendScreen does by clearing
 * pendingToken.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmTokenSheet(
    text: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = AppColors.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text, color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium)
            // spacedBy with Alignment.End packs the two buttons against the right edge with 12dp
            // between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End)
            ) {
                TextButton(onClick = onDismiss) { Text("Cancel") }
                Button(onClick = onConfirm) { Text("Confirm") }
            }
        }
    }
}

/**
 * Draws one token row: a logo with chain badge, a title and price line, and on the right the USD
 * value and balance. When isSelected is true, the texts and logo are replaced by fixed-size
 * skeleton shapes and the chain badge is hidden. combinedClickable needs the experimental
 * foundation opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TokenBalanceRow(
    token: ChainTokenState,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val chain = token.chain
    // The row reads priceChange24h, a different field from the change24h that SendScreen reads for
    // the header pill.
    val change = token.priceChange24h
    val isNative = token.isNative
    // Zero counts as up, so a flat change would get the positive color and a plus sign, but the
    // change text is only drawn when change is non-zero.
    val isUp = change >= 0.0
    val deltaColor = if (isUp) AppColors.positive else AppColors.negative
    val prefix = if (isUp) "+" else ""
    val changeText = "$prefix${String.format("", change)}%"
    // Native tokens are titled by symbol and marked with a verified icon; other tokens show their
    // full name plus a chain badge.
    val title = if (isNative) token.symbol else token.name

    Row(
        modifier = Modifier
            .fillMaxWidth()
            // The callback fires on long press; a plain tap does nothing
            .combinedClickable(onClick = {}, onLongClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 48dp box holds a 40dp logo at top start, leaving room for the 20dp badge to overlap
        // its bottom-right corner.
        Box(Modifier.size(48.dp)) {
            if (isSelected) {
                SkeletonBox(40.dp, 40.dp, CircleShape, Modifier.align(Alignment.TopStart))
            } else if (token.logoUrl.isNotEmpty()) {
                // The remote logo is clipped to a circle and only tried when logoUrl is non-empty.
                AsyncImage(
                    model = token.logoUrl,
                    contentDescription = title,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .align(Alignment.TopStart)
                )
            } else {
                // Fallback avatar: the first character of the symbol in the chain color, on a 15%
                // tint of that color. An empty symbol leaves the circle blank.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .background(chainColor(chain).copy(alpha = 0.15f), CircleShape)
                        .align(Alignment.TopStart),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        token.symbol.take(1),
                        color = chainColor(chain),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
            }
            // Chain badge for non-native tokens
            if (!isSelected && !isNative) {
                // Modifier order matters here: clip then background fills a circle, and the border
                // uses the page background color, so the badge looks cut out of the logo.
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.BottomEnd)
                        .clip(CircleShape)
                        .background(AppColors.surfaceCard)
                        .border(1.5.dp, AppColors.background, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows the chain icon when its URL is non-empty, otherwise a 10dp dot in the
                    // chain color.
                    if (chain.iconUrl.isNotEmpty()) {
                        AsyncImage(
                            model = chain.iconUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(13.dp)
                                .clip(CircleShape)
                        )
                    } else {
                        Box(
                            Modifier
                                .size(10.dp)
                                .background(chainColor(chain), CircleShape)
                        )
                    }
                }
            }
        }
        Spacer(Modifier.width(14.dp))
        // Weight 1 gives the middle column the leftover width, keeping the value column at its
        // natural size on the right edge.
        Column(Modifier.weight(1.0f)) {
            if (isSelected) {
                SkeletonBox(80.dp, 14.dp, RoundedCornerShape(4.dp))
                Spacer(Modifier.height(6.dp))
                SkeletonBox(110.dp, 11.dp, RoundedCornerShape(4.dp))
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        title,
                        color = AppColors.textPrimary,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    if (isNative) {
                        Icon(
                            Icons.Filled.Verified,
                            contentDescription = null,
                            modifier = Modifier.size(13.dp),
                            tint = AppColors.primary
                        )
                    }
                }
                Spacer(Modifier.height(3.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val price = token.priceUsd
                    // A price of exactly zero prints $0.00 directly. Other prices take separate
                    // branches for 10000 and up, 1 and up, 0.0001 and up, and anything smaller,
                    // where trailing zeros are trimmed.
                    val priceText = when {
                        price == 0.0 -> "$0.00"
                        price >= 10000.0 -> "$" + String.format("", price)
                        price >= 1.0 -> "$" + String.format("", price)
                        price >= 0.0001 -> "$" + String.format("", price)
                        else -> "$" + String.format("", price).trimEnd('0').trimEnd(*charArrayOf())
                    }
                    Text(priceText, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                    // The separator and colored change text are both skipped when change is
                    // exactly zero.
                    if (change != 0.0) {
                        Text("", color = AppColors.textMuted, style = MaterialTheme.typography.bodySmall)
                        Text(changeText, color = deltaColor, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            if (isSelected) {
                SkeletonBox(60.dp, 14.dp, RoundedCornerShape(4.dp))
                Spacer(Modifier.height(6.dp))
                SkeletonBox(80.dp, 11.dp, RoundedCornerShape(4.dp))
            } else {
                val value = token.valueUsd
                // Exactly zero reads $0.00. Any value under 0.01 other than zero, negatives
                // included, reads <$0.01. From one million up, the value is divided down to
                // millions before formatting.
                val valueText = when {
                    value == 0.0 -> "$0.00"
                    value < 0.01 -> "<$0.01"
                    value >= 1E06 -> "$" + String.format("", value / 1000000) + ""
                    value >= 1000.0 -> "$" + String.format("", value)
                    else -> "$" + String.format("", value)
                }
                Text(
                    valueText,
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(3.dp))
                // The balance is converted to Double for display. Zero prints 0, and the two
                // smallest tiers trim trailing zeros after formatting.
                val balance = token.balance.toDouble()
                val balanceText = when {
                    balance == 0.0 -> "0"
                    balance >= 1000.0 -> String.format("", balance)
                    balance >= 1.0 -> String.format("", balance)
                    balance >= 1e-05 -> String.format("", balance).trimEnd('0').trimEnd(*charArrayOf())
                    else -> String.format("", balance).trimEnd('0').trimEnd(*charArrayOf())
                }
                // The symbol follows the amount on one line, so on narrow rows the ellipsis cuts
                // the symbol first.
                Text(
                    "$balanceText ${token.symbol}",
                    color = AppColors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Looks up a color for chain.chainId by exact match. Any id not listed falls back to
 * AppColors.primary, so every chain still gets a visible tint.
 */
private fun chainColor(chain: ChainInfo): Color {
    return when (chain.chainId) {
        1L -> AppColors.chainEthereum
        56L -> AppColors.chainBsc
        137L -> AppColors.chainPolygon
        42161L -> AppColors.chainArbitrum
        10L -> AppColors.chainOptimism
        8453L -> AppColors.chainBase
        else -> AppColors.primary
    }
}
