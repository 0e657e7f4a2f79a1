/*
 * Builds the composable content for the wallet screen and its transactions sheet.
 * WalletScreenContent reads the accounts from uiState and hands each row to AccountRowContent,
 * keyed by account address through indexedItems. TransactionsSheetContent lays out a header and
 * one card per transaction, and TransactionCardContent fills each card from a PendingTx. Callbacks
 * flow downward: the sheet binds onDismiss to each transaction and passes the clipboard manager
 * in, so a card only invokes what it is given.
 */
package app.accounts.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.functions.LabeledContent
import app.functions.StatusIcon
import app.functions.StatusText
import app.transactions.PendingTx
import app.transactions.TransactionStatus
import app.ui.ChoiceDialog
import app.ui.theme.Accent
import app.ui.theme.FieldBackground
import app.ui.theme.Muted
import app.ui.theme.TextPrimary
import app.ui.theme.TextSecondary
import wallet.WalletAccount

/**
 * The padding from the caller is applied before imePadding, so the list stays inside both the
 * given insets and the keyboard area.
 */
fun WalletScreenContent(
  uiState: MutableState<AccountsUiState>,
  accountsState: AccountsViewModel,
  onRemove: () -> Unit,
  editState: MutableState<WalletAccount?>,
): @Composable (PaddingValues) -> Unit = { padding ->
  LazyColumn(
    modifier = Modifier
      .fillMaxSize()
      .padding(padding)
      .imePadding(),
    contentPadding = PaddingValues(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    // Taken once so that count, key and itemContent all index the same list.
    val accounts = uiState.value.accounts
    // LazyColumn needs unique keys, so each address may appear only once in accounts; the 0 passed
    // to indexedItems does not affect the key.
    items(
      count = accounts.size,
      key = accounts.indexedItems(0) { it.address },
      itemContent = AccountRowContent(accounts, accountsState, onRemove, uiState, editState),
    )
  }
}

/**
 * Each callback is forwarded per transaction, and onClear takes no argument, so which transactions
 * it removes is decided by the caller.
 */
fun TransactionsSheetContent(
  transactions: List<PendingTx>,
  onTransactionClick: (PendingTx) -> Unit,
  onDismiss: (PendingTx) -> Unit,
  onClear: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
  Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 32.dp)) {
    // SpaceBetween puts the title at the start and the Clear button, when shown, at the end.
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = "Transactions",
        color = TextPrimary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium,
      )
      // Only offered once at least one transaction is no longer pending
      if (transactions.count { it.status != TransactionStatus.PENDING } > 0) {
        TextButton(onClick = onClear) { Text("Clear") }
      }
    }
    Spacer(Modifier.height(12.dp))
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
      // Items have no key, so cards are tracked by position; the clipboard manager is read here
      // and handed to each card, and onDismiss is bound to tx so the card gets a no-argument
      // callback.
      items(transactions) { tx ->
        Card(
          content = TransactionCardContent(tx, LocalClipboardManager.current, onTransactionClick) { onDismiss(tx) },
        )
      }
    }
  }
}

/**
 * The caller supplies the clipboard manager, so the hash row copies through whatever instance it
 * is given.
 */
fun TransactionCardContent(
  tx: PendingTx,
  clipboardManager: ClipboardManager,
  onOpen: (PendingTx) -> Unit,
  onDismiss: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
  val status = tx.status
  Column(
    modifier = Modifier.padding(14.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    // Header row: status icon, then the weighted text column, then the status text at the far end.
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      StatusIcon(status)
      // weight(1f) gives this column all the width left after the icon and status text, which
      // keeps the status text at the row's end.
      Column(modifier = Modifier.weight(1f)) {
        // For example, an amount of 0.5 with symbol ETH reads "Send 0.5 ETH"; the amount is shown
        // as its string form.
        Text(
          text = "Send ${tx.amount} ${tx.symbol}",
          color = TextPrimary,
          fontWeight = FontWeight.SemiBold,
          style = MaterialTheme.typography.bodyMedium,
        )
        Text(
          text = tx.chain.name,
          color = TextSecondary,
          style = MaterialTheme.typography.bodySmall,
        )
      }
      StatusText(status)
    }
    // A thin divider at 10% alpha separates the header from the detail rows.
    HorizontalDivider(thickness = 0.5.dp, color = Muted.copy(alpha = 0.1f))
    LabeledContent("To") { Text(tx.toAddress, color = TextPrimary) }
    // Failed sends get neither a hash row nor the open button
    val failed = tx.hash.startsWith("failed_")
    // A hash such as "failed_x" counts as failed whatever the status is, so both the hash row and
    // the View button are hidden for it.
    if (!failed) {
      LabeledContent("Tx hash") {
        // Tapping the hash copies the full hash text to the clipboard.
        Text(
          text = tx.hash,
          color = Accent,
          modifier = Modifier.clickable { clipboardManager.setText(AnnotatedString(tx.hash)) },
        )
      }
    }
    // The time is shown as the string form of submittedAt, so its format follows that type.
    LabeledContent("Time") { Text(tx.submittedAt.toString(), color = TextPrimary) }
    // Both buttons carry weight 1f, so when both appear they split the row width equally.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
      if (!failed) {
        Button(
          onClick = { onOpen(tx) },
          modifier = Modifier.weight(1f),
          shape = RoundedCornerShape(10.dp),
          colors = ButtonDefaults.buttonColors(containerColor = Accent),
        ) { Text("View") }
      }
      // Dismiss appears only once a transaction has left PENDING; a pending transaction whose hash
      // starts with "failed_" therefore shows no buttons at all.
      if (status != TransactionStatus.PENDING) {
        TextButton(
          onClick = onDismiss,
          modifier = Modifier.weight(1f),
          shape = RoundedCornerShape(10.dp),
        ) { Text("Dismiss") }
      }
    }
  }
}
