/*
 * Shows a PIN prompt and, once the unlocked flag becomes true, a list of wallet accounts with a
 * button to copy each account's private key. keyScreen owns the PIN text, the error message and
 * the unlocked flag as remembered state. It hands those same holders to the keypad handlers, so
 * any change they make redraws the screen and can swap the prompt for keyList. keyList passes the
 * screen's privateKey lookup down as a function rather than precomputed keys, and records the last
 * copied address so keyRow can show a check mark. pinPrompt holds no state: it draws dots from the
 * PIN length and forwards taps.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.functions.ClearTextAction
import app.functions.keypad
import app.functions.pinDots
import app.wallet.ui3.AddressSelectAction
import app.wallet.ui3.PinDigitHandler
import app.wallet.ui3.ComposeScreen
import kotlinx.coroutines.launch
import theme.AppColors
import wallet.WalletAccount

@Composable
fun keyScreen(onBack: () -> Unit, screen: ComposeScreen = hiltViewModel()) {
    // These holders use remember, so they reset whenever keyScreen leaves composition.
    val pin = remember { mutableStateOf("") }
    // The message under the dots ("Incorrect PIN"), and whether the PIN opened the key list.
    val error = remember { mutableStateOf<Any?>(null) }
    // The flag is typed Any?, so every check compares it with true explicitly; null or any other
    // value counts as locked.
    val unlocked = remember { mutableStateOf<Any?>(false) }
    // Collecting as state recomposes the screen each time the accounts flow emits a new list.
    val accounts by screen.accounts.collectAsState()
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            IconButton(onClick = { if (unlocked.value == true) unlocked.value = false else onBack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppColors.textPrimary)
            }
        },
        containerColor = AppColors.background
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            if (unlocked.value == true) {
                // The lookup may return null for an address; keyList receives it as a function and
                // hands it to each row's action.
                keyList(accounts) { address -> screen.privateKey(address) }
            } else {
                // The error holder must contain only a String or null, or this cast throws. onKey
                // is rebuilt only when scope or screen changes, and onDelete is built once, so
                // recompositions reuse the same handlers.
                pinPrompt(
                    pin = pin.value,
                    error = error.value as String?,
                    // Six digits are checked by PinConfirmAction (PinContentLambda kind 1).
                    onKey = remember(scope, screen) { PinDigitHandler(scope, pin, error, screen, unlocked, 1) },
                    onDelete = remember { ClearTextAction(pin, error, 2) }
                )
            }
        }
    }
}

@Composable
fun keyList(accounts: List<WalletAccount>, privateKeyOf: (String) -> String?) {
    val clipboard = LocalClipboardManager.current
    // Address of the account whose key was copied last
    val copied = remember { mutableStateOf<Any?>(null) }
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The warning banner uses the warning colour at 10% alpha for the fill and 25% alpha for
        // the border, both with 14dp corners.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.warning.copy(alpha = 0.1f), RoundedCornerShape(14.dp))
                .border(1.dp, AppColors.warning.copy(alpha = 0.25f), RoundedCornerShape(14.dp))
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(Icons.Filled.Warning, contentDescription = null, tint = AppColors.warning, modifier = Modifier.size(18.dp))
            Column {
                Text(
                    "Never share your private key", color = AppColors.textPrimary,
                    fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    "Anyone with the private key controls the funds. Keep it offline and safe.",
                    color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.card)
                .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(16.dp))
        ) {
            // A divider is drawn only before rows after the first, so three accounts give two
            // dividers and an empty list leaves an empty card.
            accounts.forEachIndexed { index, account ->
                if (index > 0) HorizontalDivider(
                    modifier = Modifier.padding(start = 20.dp),
                    color = Color.White.copy(alpha = 0.05f)
                )

                val isCopied = copied.value == account.address

                // A new AddressSelectAction is created for each row on every recomposition and
                // carries that row's account and the shared copied holder.
                keyRow(account, isCopied, AddressSelectAction(privateKeyOf, account, clipboard, scope, copied))
            }
        }
    }
}

@Composable
fun keyRow(account: WalletAccount, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the name column all the width left over, which keeps the 40dp button
        // against the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                account.name, color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium
            )
            Text(account.shortAddress, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // clickable comes after clip, so the press ripple is drawn inside the circle.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppColors.iconBackground)
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            // The selected flag switches the icon, the accessibility text and the tint together,
            // so they always agree.
            Icon(if (selected) Icons.Filled.Check else Icons.Filled.ContentCopy,
                contentDescription = if (selected) "Copied" else "Copy private key",
                tint = if (selected) AppColors.success else AppColors.accent, modifier = Modifier.size(16.dp)
            )
        }
    }
}

@Composable
fun pinPrompt(
    pin: String,
    error: String?,
    onKey: (Int) -> Unit,
    onDelete: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The two weighted spacers split the free height 0.7 to 1; with 340dp free that is 140dp
        // above the lock and 200dp above the keypad, which places the prompt above centre.
        Spacer(modifier = Modifier.weight(0.7f))
        Icon(Icons.Filled.Lock, contentDescription = null, tint = AppColors.accent, modifier = Modifier.size(56.dp))
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            "Enter your PIN", color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            "PIN unlocks the private key list",
            color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(32.dp))

        // Dots are counted from the PIN length, and the shake flag stays on for as long as an
        // error is set.
        pinDots(count = pin.length, shake = error != null)

        // The message and its 12dp gap appear only while an error is set, so the middle block
        // grows when one is shown.
        if (error != null) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(error, color = AppColors.error, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(modifier = Modifier.weight(1f))
        // The keypad gets the handlers unchanged, so every tap goes straight to the objects built
        // in keyScreen.
        keypad(onKey, onDelete)
        Spacer(modifier = Modifier.height(24.dp))
    }
}
