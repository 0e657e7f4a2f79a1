/*
 * Compose UI for the transaction history: a pull-to-refresh list and a bottom sheet with one
 * transaction's details. TransactionSheet collects the list and refreshing flags from
 * TransactionViewModel, sorts the list newest first and groups it under day labels. It draws one
 * TxRow per transaction. Tapping a row that is not pending stores it as the selection, which shows
 * TransactionDetails; dismissing the sheet clears the selection. StatusIcon, StatusLabel and the
 * chips are shared by the rows and the sheet, as are the two top-level date formats.
 */
@file:JvmName("TransactionScreens")

package app.transaction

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.transactions.PendingTx
import app.transactions.TransactionStatus
import app.theme.AppColors

/**
 * Both formats are built once with the default locale when the file loads and are shared by every
 * row and sheet. timeFormat gives the row time without a year, and dateTimeFormat gives the
 * sheet's full timestamp with seconds.
 */
val timeFormat = java.text.SimpleDateFormat("MMM d, HH:mm", java.util.Locale.getDefault())
val dateTimeFormat = java.text.SimpleDateFormat("MMM d yyyy, HH:mm:ss", java.util.Locale.getDefault())

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionSheet(onOpenUrl: (String) -> Unit, viewModel: TransactionViewModel = viewModel()) {
    // collectAsState recomposes this screen whenever either flow emits, so the list and the
    // refresh spinner follow the view model.
    val lst by viewModel.list.collectAsState()
    val ref by viewModel.refreshing.collectAsState()

    // Holds the tapped transaction. Plain remember keeps it across recompositions but not across a
    // configuration change.
    var sel by remember { mutableStateOf<PendingTx?>(null) }

    // show transaction details sheet when a transaction is selected
    sel?.let { selectedTx ->
        TransactionDetails(
            transaction = selectedTx,
            onBack = { sel = null },
            onOpenUrl = onOpenUrl,
        )
    }

    // group transactions by date for display
    val grouped = remember(lst) {
        // Sorting before groupBy matters because groupBy keeps first-seen order. Groups therefore
        // come out newest day first, and rows inside each group stay newest first. The block is
        // keyed only on lst, so the labels reflect the clock when the list last changed.
        lst.sortedByDescending { it.timestamp }
            .groupBy { tx ->
                val c = java.util.Calendar.getInstance().apply { timeInMillis = tx.timestamp }
                val today = java.util.Calendar.getInstance()
                // Calendar.add rolls the year back when it crosses a year boundary, so on the
                // first day of a year "yesterday" falls in the previous year. That is why each
                // check compares YEAR as well as DAY_OF_YEAR.
                val yesterday = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, -1) }
                when {
                    // Both checks use the default time zone, so the day a transaction falls on
                    // depends on the device setting.
                    c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR) &&
                        c.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR) -> "Today"
                    // Older days get the full month name and day, and the year is added only when
                    // it differs from the current one.
                    c.get(java.util.Calendar.YEAR) == yesterday.get(java.util.Calendar.YEAR) &&
                        c.get(java.util.Calendar.DAY_OF_YEAR) == yesterday.get(java.util.Calendar.DAY_OF_YEAR) -> "Yesterday"
                    else -> java.text.SimpleDateFormat(if (c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)) "MMMM d" else "MMMM d, yyyy", java.util.Locale.getDefault()).format(java.util.Date(tx.timestamp))
                }
            }
            .entries.toList()
    }

    // The indicator shows while refreshing is true, and a pull calls viewModel.refresh().
    PullToRefreshBox(
        isRefreshing = ref,
        onRefresh = { viewModel.refresh() },
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
    ) {
        // The empty state sits inside the PullToRefreshBox, so pulling on an empty screen still
        // triggers a refresh.
        if (lst.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(top = 32.dp), Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Default.SwapHoriz, null, tint = AppColors.textSecondary, modifier = Modifier.size(44.dp))
                    Spacer(Modifier.height(14.dp))
                    Text(
                        "No transactions yet",
                        fontWeight = FontWeight.Medium,
                        color = AppColors.textSecondary,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Send or receive tokens to get started",
                        fontSize = 11.sp,
                        color = AppColors.textSecondary,
                    )
                }
            }
            // Leaves the content lambda early, so the LazyColumn below is never composed for an
            // empty list.
            return@PullToRefreshBox
        }

        LazyColumn(contentPadding = PaddingValues(top = 4.dp, bottom = 40.dp)) {
            // Each group emits a header item and then its rows. Header keys cannot clash because
            // groupBy labels are unique. Row keys are hashes, and LazyColumn rejects duplicate
            // keys, so each hash must be unique across the whole list.
            grouped.forEach { (label, txs) ->
                item(key = "header_$label") {
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            label.uppercase(),
                            fontSize = 11.sp,
                            letterSpacing = 0.8.sp,
                            color = AppColors.textSecondary,
                        )
                        Spacer(Modifier.weight(1f))
                        // A group always has at least one entry, so this reads "1 txn" for one and
                        // "3 txns" for three.
                        Text(
                            "${txs.size} txn${if (txs.size > 1) "s" else ""}",
                            fontSize = 12.sp,
                            color = AppColors.textSecondary,
                        )
                    }
                }
                // Pending rows ignore taps, so the detail sheet opens only for confirmed,
                // successful or failed transactions.
                items(txs, key = { item -> item.hash }) { txItem ->
                    TxRow(
                        transaction = txItem,
                        onClick = {
                            if (txItem.status != TransactionStatus.PENDING) sel = txItem
                        },
                    )
                }
            }
        }
    }
}

// Shortened hash in a rounded chip
@Composable
fun HashChip(hash: String) {
    // There is no length check, so the chip always shows the first six and last four characters.
    // For a 66-character hash that gives 13 visible characters.
    Box(
        Modifier.background(AppColors.chipBackground, RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp),
    ) {
        Text(
            "${hash.take(6)}...${hash.takeLast(4)}",
            color = AppColors.textPrimary,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

// A sender or recipient in a rounded chip; a tap copies the whole address.
@Composable
fun AddressChip(address: String) {
    // The click copies the full address, not the shortened text shown.
    val clipboard = LocalClipboardManager.current
    Box(
        Modifier.clip(RoundedCornerShape(8.dp)).clickable { clipboard.setText(AnnotatedString(address)) }
            .background(AppColors.chipBackground).padding(horizontal = 10.dp, vertical = 6.dp),
    ) {
        // Addresses of 12 characters or fewer are shown whole, and longer ones are cut to 6 +
        // "..." + 4 characters.
        Text(
            if (address.length > 12) "${address.take(6)}...${address.takeLast(4)}" else address,
            color = AppColors.textPrimary,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The when has no else branch, so it must cover every TransactionStatus value. A new status needs
 * a branch here and in StatusIcon. CONFIRMED and SUCCESS share the "Confirmed" label.
 */
@Composable
fun StatusLabel(status: TransactionStatus) {
    val (label, color) = when (status) {
        TransactionStatus.PENDING -> "Pending" to AppColors.warning
        TransactionStatus.CONFIRMED, TransactionStatus.SUCCESS -> "Confirmed" to AppColors.success
        TransactionStatus.FAILED -> "Failed" to AppColors.error
    }
    Text(label, color = color, style = MaterialTheme.typography.labelSmall)
}

// Pending transactions show a spinner instead of an icon
@Composable
fun StatusIcon(status: TransactionStatus) {
    // A null icon is what selects the spinner below. The tint is applied only when an icon is
    // drawn.
    val (background, icon, tint) = when (status) {
        TransactionStatus.PENDING -> Triple(Color.White.copy(alpha = 0.06f), null, AppColors.warning)
        TransactionStatus.CONFIRMED, TransactionStatus.SUCCESS -> Triple(AppColors.success.copy(alpha = 0.12f), Icons.Default.Check, AppColors.success)
        TransactionStatus.FAILED -> Triple(AppColors.error.copy(alpha = 0.12f), Icons.Default.Close, AppColors.error)
    }
    Box(
        Modifier.size(42.dp).clip(RoundedCornerShape(12.dp)).background(background),
        contentAlignment = Alignment.Center,
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
        } else {
            CircularProgressIndicator(Modifier.size(18.dp), color = AppColors.accent, strokeWidth = 2.dp)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionDetails(transaction: PendingTx, onBack: () -> Unit, onOpenUrl: (String) -> Unit) {
    val hash = transaction.hash
    val chain = transaction.chain
    // transactions that never reached the chain carry a "failed_" placeholder hash
    val isFailed = hash.startsWith("failed_")
    // A placeholder hash hides the explorer button. An empty explorerUrl also leaves explorerTxUrl
    // null, which hides it too.
    val canOpenExplorer = !isFailed
    val explorerTxUrl = if (!isFailed && chain.explorerUrl.isNotEmpty()) "${chain.explorerUrl}/tx/$hash" else null
    // Strips an http or https scheme, keeps the host up to the first slash and capitalises its
    // first letter for the button text.
    val explorerName = chain.explorerUrl.removePrefix("https://").removePrefix("http://").substringBefore("/")
        .replaceFirstChar { it.uppercase() }

    // Swiping or tapping outside calls onBack. In TransactionSheet that clears the selection and
    // removes this sheet.
    ModalBottomSheet(onDismissRequest = onBack, containerColor = AppColors.sheetBackground) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StatusIcon(transaction.status)
                StatusLabel(transaction.status)
            }
            // A tap on the hash copies it (ClickAction kind 2).
            val clipboard = LocalClipboardManager.current
            // The click sits on the outer Box so HashChip stays display-only. The copy uses the
            // full hash, not the shortened chip text.
            Box(Modifier.clickable { clipboard.setText(AnnotatedString(hash)) }) { HashChip(hash) }
            Text(
                dateTimeFormat.format(java.util.Date(transaction.timestamp)),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            // Checking explorerTxUrl for null also smart-casts it to String for the onClick
            // lambda.
            if (canOpenExplorer && explorerTxUrl != null) {
                TextButton(onClick = { onOpenUrl(explorerTxUrl) }) {
                    Text("View on $explorerName", color = AppColors.accent)
                }
            }
            // From, to, network, amount and fee; the explorer link is the button above.
            TransactionSheetContent(transaction, false, null, onOpenUrl, explorerName)
        }
    }
}

/**
 * clickable comes before padding in the chain, so the padded area is part of the touch target and
 * ripple.
 */
@Composable
fun TxRow(transaction: PendingTx, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val amount = transaction.amount
        StatusIcon(transaction.status)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            // The title depends only on isContractCall; any other transaction reads "Send".
            Text(
                if (transaction.isContractCall) "Contract Call" else "Send",
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The recipient is shortened by the same rule as AddressChip and joined to the chain
            // name with a middle dot.
            val to = transaction.to
            Text(
                "${transaction.chain.name} \u00b7 ${if (to.length > 12) "${to.take(6)}...${to.takeLast(4)}" else to}",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(3.dp)) {
            // The comparison is on the string, so only an empty amount or exactly "0" is hidden. A
            // value such as "0.0" would still show.
            if (amount.isNotEmpty() && amount != "0") {
                Text(
                    "$amount ${transaction.symbol}",
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StatusLabel(transaction.status)
                // Uses the shared timeFormat, so the row shows month, day and time but no year.
                Text(
                    timeFormat.format(java.util.Date(transaction.timestamp)),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
