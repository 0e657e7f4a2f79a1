/*
 * Compose building blocks for the wallet screens: a session list, banners shown after a connection
 * or a signing answer, a quick-action row, bottom-sheet bodies and dialog bodies for
 * disconnecting, adding a network, approving a session proposal and pasting a URI. None of these
 * functions keeps its own remembered state. Callers pass in MutableState holders such as
 * showDialog, uriText or selectedSession, and the function reads and writes them directly, so the
 * caller sees every change. Both banners start autoDismiss in a LaunchedEffect keyed on the value
 * they show, and compose nothing when that value is null. Dialog bodies close themselves by
 * writing false to showDialog after running their callback, or leave closing to the caller's
 * onApprove and onReject.
 */
package app.transaction

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.accounts.ui.AccountListUiState
import app.accounts.ui.AccountListViewModel
import app.ui.DetailsCard
import app.ui.DialogButtons
import app.ui.PermissionRow
import app.ui.ProposalVerification
import app.ui.QuickActionButton
import app.ui.icons.AppIcons
import app.wallet.AddChainRequest
import app.wallet.PeerMetadata
import app.data.model.WalletConnectViewModel
import app.wallet.WalletViewModel
import app.wallet.WcActiveSession
import app.wallet.WcConnectedInfo
import app.wallet.WcSessionProposal
import app.wallet.WcSignedAction
import app.wallet.ui3.AppColors
import coil.compose.AsyncImage

/**
 * Content of the pull-to-refresh box that lists the active sessions.
 */
@Composable
fun BoxScope.SessionList(
    selectedSession: MutableState<WcActiveSession?>,
    sessions: List<WcActiveSession>,
    showDisconnect: MutableState<Boolean>,
) {
    // Items are spaced 4dp apart. The 120dp of bottom content padding lets the last session row
    // scroll well above the bottom edge of the box instead of stopping flush with it.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 120.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The item builder gets the same MutableState holders the caller owns, so anything it
        // writes to selectedSession or showDisconnect is seen directly by that caller.
        sessionItems(sessions, selectedSession, showDisconnect)
    }
}

/**
 * Banner shown after a dApp connected.
 */
@Composable
fun AnimatedVisibilityScope.ConnectedBanner(
    info: WcConnectedInfo?,
    onDismiss: () -> Unit,
    onOpenRedirect: (String) -> Unit,
) {
    // A null info composes nothing at all, so both the banner and its LaunchedEffect leave
    // composition together.
    if (info != null) {
        // Because the effect is keyed on info, a new info value cancels the running autoDismiss
        // coroutine and starts a fresh one. Leaving composition also cancels it.
        LaunchedEffect(info) {
            autoDismiss(onDismiss)
        }
        // A null, empty or whitespace-only redirect all count as having no redirect. For example,
        // "  " gives false, which turns off the row click and picks the "sign transactions"
        // subtitle.
        val hasRedirect = !info.redirect.isNullOrBlank()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(16.dp, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.CardBackground)
                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(16.dp))
                .clickable(enabled = hasRedirect) {
                    // The redirect is handed to onOpenRedirect before onDismiss runs, so the URL
                    // is passed on while the banner is still showing and is only hidden
                    // afterwards.
                    info.redirect?.let { onOpenRedirect(it) }
                    onDismiss()
                }
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                AppIcons.Success,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = AppColors.Success,
            )
            // Weight 1f gives the text column all the width the icon and close button leave, which
            // keeps the close button at the far end. A long peer name is cut to one line.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "Connected to ${info.peerName}",
                    color = AppColors.TextPrimary,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    if (hasRedirect) "Tap to return to dApp" else "You can now sign transactions",
                    color = AppColors.TextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The close button has its own clickable, so the banner can be dismissed even when the
            // row click is disabled because there is no redirect.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(AppColors.ChipBackground)
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AppIcons.Close,
                    contentDescription = "Dismiss",
                    modifier = Modifier.size(14.dp),
                    tint = AppColors.TextSecondary,
                )
            }
        }
    }
}

/**
 * Banner shown after a signing request was answered.
 */
@Composable
fun AnimatedVisibilityScope.SignedActionBanner(
    action: WcSignedAction?,
    onDismiss: () -> Unit,
    onOpenRedirect: (String) -> Unit,
) {
    // Works like ConnectedBanner, but the content depends on action.success as well as on the
    // redirect.
    if (action != null) {
        LaunchedEffect(action) {
            // Unlike ConnectedBanner, autoDismiss receives the action itself along with onDismiss.
            // The effect restarts whenever a different action arrives.
            autoDismiss(action, onDismiss)
        }
        // Only a successful request with a redirect can send the user back to the dApp.
        val canReturn = action.success && !action.redirect.isNullOrBlank()
        // The branches are checked in order. A failure shows the error, or "Unknown error" when it
        // is null, whatever the redirect. For success with redirect "" and peerName "Foo",
        // canReturn is false, so the subtitle reads "Continue in Foo".
        val subtitle = when {
            !action.success -> action.error ?: "Unknown error"
            canReturn -> "Tap to return to ${action.peerName}"
            else -> "Continue in ${action.peerName}"
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(16.dp, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.CardBackground)
                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(16.dp))
                .clickable(enabled = canReturn) {
                    action.redirect?.let { onOpenRedirect(it) }
                    onDismiss()
                }
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and its tint switch together on success, so a failed request shows the
            // error icon in the error colour.
            Icon(
                if (action.success) AppIcons.Success else AppIcons.Error,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = if (action.success) AppColors.Success else AppColors.Error,
            )
            Column(modifier = Modifier.weight(1f)) {
                // Any failure gets the same title whatever the method. Only a successful request
                // looks at action.method.
                val title = if (!action.success) {
                    "Signing failed"
                } else {
                    // Method names must match exactly. Both eth_sign and personal_sign give
                    // "Message signed", and eth_signTypedData and its _v4 form give "Typed data
                    // signed". Any other string, such as "eth_signTypedData_v3" or
                    // "eth_sendTransaction", falls through to "Request approved".
                    when (action.method) {
                        "eth_sign" -> "Message signed"
                        "eth_signTypedData" -> "Typed data signed"
                        "personal_sign" -> "Message signed"
                        "eth_signTypedData_v4" -> "Typed data signed"
                        else -> "Request approved"
                    }
                }
                Text(
                    title,
                    color = AppColors.TextPrimary,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Two lines are allowed here, against one for the title, so a longer error message
                // from a failed request has more room.
                Text(
                    subtitle,
                    color = AppColors.TextSecondary,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The close control is always clickable, so a failed result, whose row is never
            // clickable, can still be dismissed by hand.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(AppColors.ChipBackground)
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AppIcons.Close,
                    contentDescription = "Dismiss",
                    modifier = Modifier.size(14.dp),
                    tint = AppColors.TextSecondary,
                )
            }
        }
    }
}

/**
 * Row of quick actions below the balance.
 */
@Composable
fun LazyItemScope.QuickActions(
    onSend: () -> Unit,
    onReceive: () -> Unit,
    onConnect: () -> Unit,
) {
    // As a LazyItemScope extension this is called inside a list item block. The row and the spacer
    // below it scroll together as one item, and SpaceEvenly spreads the three buttons across the
    // width that remains inside the 32dp side padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Each QuickActionButton gets its label, icon and click callback by position. Connect uses
        // an app icon while Send and Receive use Material arrow icons.
        QuickActionButton("Send", Icons.Filled.ArrowUpward, onSend)
        QuickActionButton("Receive", Icons.Filled.ArrowDownward, onReceive)
        QuickActionButton("Connect", AppIcons.Connect, onConnect)
    }
    // The 32dp gap is part of this same item, so it separates the action row from whatever the
    // list places next.
    Spacer(modifier = Modifier.height(32.dp))
}

/**
 * Bottom sheet with a title and two selectable options.
 */
@Composable
fun ColumnScope.TwoOptionSheetContent(
    title: String,
    onFirstOption: () -> Unit,
    onSecondOption: () -> Unit,
    firstHeadline: @Composable () -> Unit,
    firstSupporting: @Composable () -> Unit,
    secondHeadline: @Composable () -> Unit,
    secondSupporting: @Composable () -> Unit,
) {
    // The sheet content is inset 20dp on the sides and 28dp at the bottom. The callers supply the
    // title, the composable slots and both click callbacks.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(bottom = 28.dp),
    ) {
        Text(
            title,
            modifier = Modifier.padding(bottom = 16.dp),
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium,
        )
        // Clip comes before clickable, so the press ripple is bounded by the 12dp rounded corners.
        // Swapping the order would draw the ripple as a plain rectangle.
        ListItem(
            headlineContent = firstHeadline,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onFirstOption),
            supportingContent = firstSupporting,
            colors = ListItemDefaults.colors(containerColor = AppColors.CardBackground),
        )
        // A 4dp spacer separates the two options. The second option also uses the alternate card
        // colour, so the pair can be told apart.
        Spacer(modifier = Modifier.height(4.dp))
        // Built the same way as the first option, with its own slots and onSecondOption callback.
        ListItem(
            headlineContent = secondHeadline,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onSecondOption),
            supportingContent = secondSupporting,
            colors = ListItemDefaults.colors(containerColor = AppColors.CardBackgroundAlt),
        )
    }
}

/**
 * Scaffold body with the account list.
 */
@Composable
fun AccountListContent(
    padding: PaddingValues,
    uiState: State<AccountListUiState>,
    viewModel: AccountListViewModel,
    onOpen: () -> Unit,
) {
    // padding(padding) applies the scaffold insets outside the list. The contentPadding then
    // insets the items inside it, with 88dp at the bottom so the last account can scroll clear of
    // the bottom edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 88.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // accountItems receives the whole State rather than its value, together with the view
        // model and onOpen, so reading the account state happens inside the item builder.
        accountItems(uiState, viewModel, onOpen)
    }
}

/**
 * Sheet with details about the dApp behind a request.
 */
@Composable
fun ColumnScope.AdvancedDetailsSheetContent(
    onClose: () -> Unit,
    peer: PeerMetadata?,
    address: String,
) {
    // navigationBarsPadding keeps the sheet's last row above the system navigation bar, in
    // addition to the fixed 28dp bottom padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(bottom = 28.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Advanced details",
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            // The close button only calls onClose. Hiding the sheet is up to whatever that
            // callback does.
            IconButton(onClick = onClose, modifier = Modifier.size(36.dp)) {
                Icon(AppIcons.Close, contentDescription = null, tint = AppColors.TextSecondary)
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.CardBackground, RoundedCornerShape(14.dp))
                .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(14.dp))
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Interacting with",
                color = AppColors.TextMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A fixed dApp badge is always drawn here. Neither the peer metadata nor the
                // address changes it.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColors.Accent.copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        AppIcons.DappBadge,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = AppColors.Accent,
                    )
                }
                Column {
                    // Without a usable dApp name the shortened address is shown.
                    val displayName = peer?.name?.takeIf { it.isNotBlank() }
                        ?: "${address.take(8)}...${address.takeLast(6)}"
                    // For a 42-character hex address the fallback label is the first 8 characters,
                    // three dots and the last 6, which is 17 characters in all.
                    Text(
                        displayName,
                        color = AppColors.TextPrimary,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The URL line appears whenever peer metadata exists, even when its name was
                    // blank and the shortened address is shown above it.
                    if (peer != null) {
                        Text(
                            peer.url,
                            color = AppColors.TextMuted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
        // The nonce row is fixed: it always shows the label "Auto", and nothing in this function
        // reads or sets a nonce.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.CardBackground, RoundedCornerShape(14.dp))
                .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(14.dp))
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "Nonce",
                    color = AppColors.TextMuted,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Icon(
                    AppIcons.Info,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = AppColors.TextMuted,
                )
            }
            Text(
                "Auto",
                color = AppColors.Primary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

// DeleteWalletDialogContent stands in DeleteWalletDialog.kt, in the build with the settings.

/**
 * Dialog body asking to disconnect a session.
 */
@Composable
fun ColumnScope.DisconnectDialogContent(
    showDialog: MutableState<Boolean>,
    session: WcActiveSession,
    onDisconnect: () -> Unit,
) {
    // The header pairs an error-tinted icon box with the title, so the dialog reads as a
    // destructive action before any button is shown.
    Row(
        modifier = Modifier.padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(AppColors.Error.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                AppIcons.Disconnect,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.Error,
            )
        }
        Text(
            "Disconnect?",
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
    // session.name is put straight into the sentence without any check, so an empty name gives
    // "Disconnect from ?".
    Text(
        "Disconnect from ${session.name}? The dApp will no longer be able to send requests.",
        modifier = Modifier.padding(bottom = 20.dp),
        color = AppColors.TextSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
    // Confirm runs onDisconnect first and only then closes the dialog through showDialog. Cancel
    // just closes it. isDestructive is passed so the buttons can style the confirm action as
    // destructive.
    DialogButtons(
        confirmText = "Disconnect",
        onConfirm = {
            onDisconnect()
            showDialog.value = false
        },
        dismissText = "Cancel",
        onDismiss = { showDialog.value = false },
        isDestructive = true,
    )
}

/**
 * Dialog body for a dApp's request to add a network.
 */
@Composable
fun ColumnScope.AddNetworkDialogContent(
    onApprove: () -> Unit,
    onReject: () -> Unit,
    request: AddChainRequest,
) {
    Row(
        modifier = Modifier.padding(bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(AppColors.Primary.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                AppIcons.AddNetwork,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.Primary,
            )
        }
        Text(
            "Add Network",
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
    Text(
        "A dApp wants to add this network to your wallet.",
        modifier = Modifier.padding(bottom = 4.dp),
        color = AppColors.TextSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
    // ChainDetails receives the whole request and renders it inside the shared DetailsCard frame.
    DetailsCard {
        ChainDetails(request)
    }
    Spacer(modifier = Modifier.height(4.dp))
    // Approve and reject are passed straight through. Unlike the other dialog bodies, this one
    // never writes any visibility state, so the caller's callbacks must close the dialog.
    DialogButtons(
        confirmText = "Add Network",
        onConfirm = onApprove,
        dismissText = "Reject",
        onDismiss = onReject,
    )
}

/**
 * Dialog body for a session proposal.
 */
@Composable
fun ColumnScope.ConnectionRequestDialogContent(
    proposal: WcSessionProposal,
    onApprove: () -> Unit,
    onReject: () -> Unit,
) {
    // isThreat is read once and drives three places below: the verification block, the reject
    // label and whether Connect is enabled.
    val isThreat = proposal.isThreat
    Row(
        modifier = Modifier.padding(bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the first icon URL is used. An empty icons list shows the fallback badge instead of
        // an image.
        val iconUrl = proposal.icons.firstOrNull()
        if (iconUrl != null) {
            // Coil's AsyncImage loads the URL asynchronously. It is clipped to the same 40dp
            // rounded box that the fallback badge uses, so both header forms line up.
            AsyncImage(
                model = iconUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp)),
            )
        } else {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(AppColors.Primary.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AppIcons.DappFallback,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.Primary,
                )
            }
        }
        Text(
            "Connection Request",
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.CardBackground, RoundedCornerShape(14.dp))
            .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The name and URL are shown as given by the proposal, with no fallback for blank values.
        Text(
            proposal.name,
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            proposal.url,
            color = AppColors.TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        // A blank description leaves out both the spacer and the text, so the card shrinks to name
        // and URL.
        if (proposal.description.isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                proposal.description,
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
    // The verification block gets the proposal's validation result and the threat flag, and is
    // placed between the dApp card and the permission list.
    ProposalVerification(proposal.validation, isThreat)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.Primary.copy(alpha = 0.05f), RoundedCornerShape(12.dp))
            .padding(12.dp)
            .padding(bottom = 4.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            "This dApp will be able to:",
            color = AppColors.TextMuted,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelSmall,
        )
        // The two permission lines are fixed text. They are the same for every proposal and are
        // not taken from anything the proposal requests.
        PermissionRow("View your wallet address")
        PermissionRow("Request transaction signing")
    }
    // When isThreat is true, the reject button is labelled "Reject (recommended)" to steer the
    // user toward rejecting.
    Spacer(modifier = Modifier.height(4.dp))
    // A flagged dApp cannot be connected from here.
    DialogButtons(
        confirmText = "Connect",
        onConfirm = onApprove,
        dismissText = if (isThreat) "Reject (recommended)" else "Reject",
        onDismiss = onReject,
        confirmEnabled = !isThreat,
    )
}

/**
 * Dialog body for pasting a WalletConnect URI.
 */
@Composable
fun ColumnScope.PasteUriDialogContent(
    viewModel: WalletConnectViewModel,
    uriText: MutableState<String>,
    showDialog: MutableState<Boolean>,
    placeholder: @Composable () -> Unit,
) {
    // The header follows the same 40dp tinted icon box and title pattern as the other dialog
    // bodies, using the paste icon.
    Row(
        modifier = Modifier.padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(AppColors.Primary.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                AppIcons.Paste,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.Primary,
            )
        }
        Text(
            "Paste URI",
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
    Text(
        "Paste a WalletConnect URI to connect to a dApp.",
        modifier = Modifier.padding(bottom = 16.dp),
        color = AppColors.TextSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
    // Every keystroke is written to the caller-owned uriText, so the typed text persists across
    // recompositions and can be read by the confirm action. Long URIs wrap to at most three
    // visible lines.
    OutlinedTextField(
        value = uriText.value,
        onValueChange = { uriText.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp),
        placeholder = placeholder,
        maxLines = 3,
        shape = RoundedCornerShape(14.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AppColors.TextPrimary,
            unfocusedTextColor = AppColors.TextPrimary,
            focusedContainerColor = AppColors.CardBackground,
            unfocusedContainerColor = AppColors.CardBackground,
            cursorColor = AppColors.Primary,
            focusedBorderColor = AppColors.Primary,
            unfocusedBorderColor = AppColors.TextMuted.copy(alpha = 0.3f),
        ),
    )
    // Confirm sends the current text to viewModel.pair, then closes the dialog and leaves uriText
    // as it is. Cancel closes it and clears the text. Confirm is disabled for blank input, so "
    // " cannot be submitted.
    DialogButtons(
        confirmText = "Connect",
        onConfirm = {
            viewModel.pair(uriText.value)
            showDialog.value = false
        },
        dismissText = "Cancel",
        onDismiss = {
            showDialog.value = false
            uriText.value = ""
        },
        confirmEnabled = uriText.value.isNotBlank(),
    )
}
