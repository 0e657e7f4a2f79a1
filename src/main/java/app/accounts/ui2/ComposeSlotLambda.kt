/*
 * Renders small pieces of wallet UI from one class: back buttons, a pending transaction's amount
 * and fee summary, a two-column grid of chain entries, an account row, an auto-detect indicator, a
 * visible-token count label and info rows for a chain-add request. Each instance pairs one
 * captured value with a case number. Compose calls invoke, which forwards to the private content
 * lambda, whose when block casts captured to the type that case expects. A caller must pair each
 * case number with a value of that type, because a mismatch fails the cast with a
 * ClassCastException during composition.
 */
package app.accounts.ui2

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.WcAddChainRequest
import app.theme.WalletColors
import app.tokens.CustomTokenForm
import app.tokens.Token
import app.tokens.TokenViewModel
import app.transactions.PendingTx
import app.ui.AccountCircleIcons
import app.ui.ChainEntry
import app.ui.TokenUiComponents
import app.ui.WalletConnectScreens
import app.ui.WalletIcons
import wallet.WalletAccount

/** Slot content lambdas sharing one class; [caseIndex] selects the body and [captured] is its captured value. */
class ComposeSlotLambda(val captured: Any?, val caseIndex: Int) : Function3<Any, Composer, Int, Unit> {
    /**
     * The scope argument is passed through untouched, and content ignores it, so the same instance
     * works whatever receiver the slot supplies.
     */
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        // A composable one-argument lambda is called as a Function3 taking the composer and change flags.
        @Suppress("UNCHECKED_CAST")
        (content as Function3<Any, Composer, Int, Unit>).invoke(scope, composer, changed)
    }

    /**
     * The property is initialized during construction, so it exists before any invoke call. Each
     * composition runs exactly one branch, and any caseIndex not listed below falls to the else
     * branch.
     */
    private val content: @Composable (Any) -> Unit = { _ ->
        when (caseIndex) {
            0 -> { val vm = captured as AccountsViewModel
                // The bound reference vm::goBack sends the click straight to the view model, so no
                // local state is kept here.
                IconButton(onClick = vm::goBack) { Icon(WalletIcons.ArrowBack, "Back") } }
            1 -> { val entry = captured as PendingTx
                val pad = 16.dp
                Column(modifier = Modifier.padding(pad), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text("Amount", color = WalletColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
                        Text("${entry.amount} ${entry.symbol}", color = WalletColors.TextPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodySmall) }
                    // The divider and fee row appear only when fee is non-empty, so a transaction
                    // with an empty fee string shows the amount row alone.
                    if (entry.fee.isNotEmpty()) { HorizontalDivider(color = WalletColors.DividerTint.copy(alpha = 0.08f))
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text("Network fee", color = WalletColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
                            Text(entry.fee, color = WalletColors.TextPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodySmall) } } } }
            // The cast is to List<*>, so each entry reaches ChainEntry untyped, and itemsIndexed
            // supplies its zero-based position alongside it.
            2 -> { val addrs = captured as List<*>
                val pad = 16.dp; val spacing = 8.dp
                Column(modifier = Modifier.padding(pad)) {
                    // Two fixed columns sit inside a fixed 200 dp height, and the lazy grid
                    // scrolls within that box once rows overflow it. For example, 5 entries make
                    // three rows, and the last row holds one entry.
                    LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.height(200.dp), verticalArrangement = Arrangement.spacedBy(spacing), horizontalArrangement = Arrangement.spacedBy(spacing)) {
                        itemsIndexed(addrs) { i, entry -> ChainEntry(i, entry) }
                    } } }
            // Kind 3, the receive screen's QR image, is drawn by QrCodeCard (app/ui/QrCodeCard.kt).
            4 -> { val acct = captured as WalletAccount
                val pad = 16.dp
                Row(modifier = Modifier.padding(horizontal = pad, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(36.dp).background(WalletColors.Accent.copy(alpha = 0.15f), CircleShape), contentAlignment = Alignment.Center) {
                        Icon(AccountCircleIcons.AccountCircleIcon, contentDescription = null, modifier = Modifier.size(20.dp), tint = WalletColors.Accent) }
                    // weight(1f) gives the text column whatever width is left after the 36 dp
                    // circle and the 12 dp gap.
                    Column(modifier = Modifier.weight(1f)) {
                        // A blank or whitespace-only name falls back to a one-based label, so
                        // hdIndex 0 shows "Account 1" and hdIndex 4 shows "Account 5".
                        Text(text = acct.name.ifBlank { "Account ${acct.hdIndex + 1}" }, color = WalletColors.TextPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
                        Text(acct.shortAddress(), color = WalletColors.TextSecondary, style = MaterialTheme.typography.bodySmall) } } }
            5 -> { val form = captured as CustomTokenForm
                // While isDetecting is true, a 14 dp spinner replaces the label, which keeps the
                // slot small while detection runs.
                if (form.isDetecting) { CircularProgressIndicator(modifier = Modifier.size(14.dp), color = WalletColors.Accent, strokeWidth = 2.dp) } else { Text("Auto-detect", color = WalletColors.Accent, fontWeight = FontWeight.Medium) } }
            6 -> { val vm = captured as TokenViewModel
                IconButton(onClick = vm::goBack) { Icon(WalletIcons.ArrowBack, "Back") } }
            // The cast names ArrayList<Token> specifically, and the element type is not checked at
            // runtime.
            7 -> { val vis = captured as ArrayList<Token>
                // The label shows the list size, so three tokens give "Visible (3)".
                TokenUiComponents.uppercaseLabel("Visible (${vis.size})", 20f) }
            else -> { val r = captured as WcAddChainRequest
                // Four rows always appear, and chainId is shown through toString. The Explorer row
                // is added only when explorerUrl is non-empty.
                WalletConnectScreens.InfoRow("Network", r.chainName); WalletConnectScreens.InfoRow("Chain ID", r.chainId.toString()); WalletConnectScreens.InfoRow("Symbol", r.symbol); WalletConnectScreens.InfoRow("RPC", r.rpcUrl); if (r.explorerUrl.isNotEmpty()) { WalletConnectScreens.InfoRow("Explorer", r.explorerUrl) } }
        }
    }

}
