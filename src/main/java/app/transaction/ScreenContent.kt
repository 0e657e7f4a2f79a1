/*
 * Draws one of several pieces of wallet screen UI, chosen by an integer kind, from two untyped
 * fields. Each renderer casts captured and stateHolder to the types it expects, so a kind is only
 * usable with the objects that go with it. A mismatch fails at runtime with a ClassCastException.
 * A taps-and-edits path either writes into a shared MutableState or calls a view model or action
 * runner; the renderers themselves hold no state of their own. The scope argument is a
 * PaddingValues for kinds 2, 4, 5 and 8 and is ignored by the rest.
 */
package app.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.callbacks.AppColors
import app.connect.ConnectedSession
import app.connect.DisconnectIconContent
import app.network2.AddNetworkState
import app.network2.AddNetworkViewModel
import app.network2.NetworkActionRunner
import app.network2.NetworksState
import app.onboarding.CreateWalletInfoContent
import app.onboarding.CreateWalletViewModel
import app.onboarding.OnboardingState
import app.settings.SettingsEntry
import app.settings.settingsContent
import app.transfer.SendState
import app.transfer.SendViewModel
import app.transfer.SetPasswordStep
import app.ui.AddNetworkForm
import app.ui.SettingsListItem
import app.ui.TokenBalanceRow
import app.ui.WalletIcon
import app.ui.components.ActionButton
import app.ui.customFormSheet
import app.ui.headerText
import app.ui.icons.PlaceholderIcon
import app.ui.sectionDivider
import app.ui.showAmountEntry
import app.ui.showConfirmation
import app.ui.showRecipientField
import app.ui.summaryHeader
import app.wallet.ui2.ByKeyComparator
import app.wallet.ui2.ChainTokenState
import app.wallet.ui2.HomeState
import app.wallet.ui3.WalletSummary
import app.wallet.ui3.WalletViewModel
import coil.compose.AsyncImage

/**
 * Holds the kind selector and the two objects a renderer reads. What captured and stateHolder must
 * be depends entirely on kind, as listed in each renderer's casts.
 */
class ScreenContent(
    val kind: Int,
    val captured: Any?,
    val stateHolder: Any?,
) {
    /**
     * Builds a kind 1 token list; note that the parameters come in the order stateHolder, captured
     * but are passed on as captured, stateHolder. Kind 1 needs stateHolder to be a
     * MutableState<HomeState> and captured a MutableState<ChainTokenState?>.
     */
    constructor(stateHolder: MutableState<*>, captured: MutableState<*>) : this(1, captured, stateHolder)

    /**
     * Invoking the instance as a composable draws the part selected by kind. Any kind outside 0 to
     * 8, such as 9 or -1, falls to the else branch and is drawn as a connected-session card.
     */
    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            0 -> renderAccountItem()
            1 -> renderSpacedList()
            // Kind 2, the add-network form, is drawn by AddNetworkForm (app/ui/SettingsListItem.kt).
            2 -> AddNetworkForm(captured as AddNetworkViewModel, stateHolder as State<AddNetworkState>, scope as PaddingValues)
            3 -> renderStatusSection()
            4 -> renderCreateWallet(scope as PaddingValues)
            5 -> renderImportMethod(scope as PaddingValues)
            6 -> renderHiddenHeader()
            7 -> renderTokenItem()
            8 -> renderNetworkList(scope as PaddingValues)
            else -> renderCard()
        }
    }

    /**
     * Draws the settings entries as one rounded card. captured must be a List<SettingsEntry> and
     * stateHolder a MutableState<SettingsEntry?>. A tap only records the chosen entry in that
     * state for the caller to act on. An empty list still draws the empty card and the trailing
     * spacer.
     */
    @Composable
    private fun renderAccountItem() {
        @Suppress("UNCHECKED_CAST")
        val entries = captured as List<SettingsEntry>
        @Suppress("UNCHECKED_CAST")
        val selectedEntry = stateHolder as MutableState<SettingsEntry?>

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(AppColors.surface)
                .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(20.dp)),
        ) {
            entries.forEachIndexed { index, entry ->
                if (index > 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 70.dp),
                        color = Color.White.copy(alpha = 0.05f),
                    )
                }
                SettingsEntryRow(entry, onClick = { selectedEntry.value = entry })
            }
        }
        Spacer(Modifier.height(4.dp))
    }

    @Composable
    private fun renderSpacedList() {
        // Reading through the delegate subscribes this composable to the HomeState, so a new state
        // value redraws the list.
        @Suppress("UNCHECKED_CAST")
        val state by stateHolder as MutableState<HomeState>
        @Suppress("UNCHECKED_CAST")
        val selectedToken = captured as MutableState<ChainTokenState?>

        // Only tokens that are both visible and native qualify, sorted by ByKeyComparator and cut
        // to five. For example, 8 qualifying tokens give 5 rows and 3 give 3.
        val topTokens = state.tokens.filter { it.isVisible && it.isNative }.sortedWith(ByKeyComparator()).take(5)
        // Loading is checked over every token, not just the five shown. If any token is loading,
        // every row is drawn in its loading form.
        val anyLoading = state.tokens.any { it.isLoading }

        Column(modifier = Modifier.fillMaxWidth()) {
            topTokens.forEachIndexed { index, token ->
                if (index > 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 76.dp, end = 20.dp),
                        color = Color.White.copy(alpha = 0.04f),
                    )
                }
                TokenBalanceRow(
                    token = token,
                    isLoading = anyLoading,
                    onClick = { selectedToken.value = token },
                )
            }

            // Empty state only once nothing is left loading
            if (topTokens.isEmpty() && !anyLoading) {
                // Hidden or non-native tokens do not count toward the list. A state holding only
                // non-native tokens, none loading, therefore shows this empty message.
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(56.dp)
                                .background(AppColors.textTertiary.copy(alpha = 0.08f), RoundedCornerShape(16.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(WalletIcon, contentDescription = null, modifier = Modifier.size(24.dp), tint = AppColors.textTertiary)
                        }
                        Text("No assets found", color = AppColors.textTertiary, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }

    /**
     * Lists the networks from captured, a State<NetworksState>, in a rounded card. Each row's tap
     * and delete are bound to that row's own network on the NetworkActionRunner in stateHolder.
     * The list redraws when the state changes.
     */
    @Composable
    private fun renderStatusSection() {
        @Suppress("UNCHECKED_CAST")
        val networksState by captured as State<NetworksState>
        val actions = stateHolder as NetworkActionRunner

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(AppColors.surface)
                .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(20.dp)),
        ) {
            networksState.networks.forEachIndexed { index, network ->
                if (index > 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 72.dp),
                        color = Color.White.copy(alpha = 0.05f),
                    )
                }
                SettingsListItem(
                    network = network,
                    onClick = { actions.selectNetwork(network) },
                    onDelete = { actions.deleteNetwork(network) },
                )
            }
        }
    }

    /**
     * Onboarding screen that asks the CreateWalletViewModel in captured to generate a wallet. It
     * reflects the OnboardingState in stateHolder: its error text and its loading flag.
     */
    @Composable
    private fun renderCreateWallet(padding: PaddingValues) {
        val viewModel = captured as CreateWalletViewModel
        @Suppress("UNCHECKED_CAST")
        val state by stateHolder as MutableState<OnboardingState>

        // The outer scaffold padding is applied first, then a fixed 24 dp margin, then room for
        // the on-screen keyboard. The scroll comes last so the content scrolls inside all of that
        // padding rather than under it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp)
                .imePadding()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(32.dp))
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .background(AppColors.primary.copy(alpha = 0.15f), RoundedCornerShape(20.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(WalletIcon, contentDescription = null, modifier = Modifier.size(40.dp), tint = AppColors.primary)
            }
            Spacer(Modifier.height(24.dp))
            Text(
                "Create Your Wallet",
                color = AppColors.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                "We'll generate a 12-word secret recovery phrase. " +
                    "This is the only way to recover your wallet — never share it with anyone.",
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(40.dp))
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(20.dp)),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = AppColors.surface),
                content = CreateWalletInfoContent,
            )
            Spacer(Modifier.height(40.dp))

            // The error text sits just above the button and disappears once the state's error is
            // null again. The !! below relies on this null check.
            if (state.error != null) {
                Text(
                    state.error!!,
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // While isLoading is true the button is disabled and shows progress, so further taps
            // do not call generateWallet again until the state clears loading.
            ActionButton(
                text = "Generate Wallet",
                onClick = { viewModel.generateWallet() },
                enabled = !state.isLoading,
                loading = state.isLoading,
            )
        }
    }

    /**
     * Picks one of four send sheets from SendState by precedence. With no selected token, the
     * picker is shown. With a token and showConfirmation set, the confirmation is shown whatever
     * the step. With step ADDRESS, the recipient field is shown. Otherwise the amount entry is
     * shown. For example, a selected token, showConfirmation false and step ADDRESS give the
     * recipient field. Every callback forwards to the SendViewModel in captured.
     */
    @Composable
    private fun renderImportMethod(padding: PaddingValues) {
        @Suppress("UNCHECKED_CAST")
        val state by stateHolder as MutableState<SendState>
        val viewModel = captured as SendViewModel

        if (state.selectedToken == null) {
            customFormSheet(
                state,
                padding,
                { viewModel.onSearchQueryChange(it) },
                { viewModel.onTokenSelected(it) },
                { viewModel.onNetworkFilterChange(it) },
            )
        } else if (state.showConfirmation) {
            showConfirmation(state, padding, { viewModel.onCancel() }, { viewModel.onConfirm() })
        } else if (state.step == SetPasswordStep.ADDRESS) {
            showRecipientField(state, padding, { viewModel.onAddressChange(it) }, { viewModel.onBack() }, { viewModel.onContinue() })
        } else {
            showAmountEntry(state, padding, { viewModel.onAmountChange(it) }, { viewModel.onReview() })
        }
    }

    /**
     * Header for the hidden group, titled with the hidden list's size. Its top padding is 20 when
     * the visible list is empty and 24 otherwise, so hidden 3 with nothing visible gives "Hidden
     * (3)" at 20.
     */
    @Composable
    private fun renderHiddenHeader() {
        val hidden = captured as ArrayList<*>
        val visible = stateHolder as ArrayList<*>
        headerText(text = "Hidden (${hidden.size})", topPadding = if (visible.isEmpty()) 20 else 24)
    }

    /**
     * Draws the wallet summary header from captured with a refresh action bound to the
     * WalletViewModel in stateHolder, then a section divider under it.
     */
    @Composable
    private fun renderTokenItem() {
        val summary = captured as WalletSummary
        val viewModel = stateHolder as WalletViewModel

        summaryHeader(summary, viewModel::refresh)
        sectionDivider()
    }

    /**
     * Hands both lists, as given, to settingsContent inside a lazy column. The 88 dp bottom
     * content padding lets the last item scroll clear of whatever overlaps the screen bottom.
     */
    @Composable
    private fun renderNetworkList(padding: PaddingValues) {
        val firstItems = captured as List<*>
        val secondItems = stateHolder as List<*>

        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 88.dp),
        ) {
            settingsContent(firstItems, secondItems)
        }
    }

    /**
     * Row for one connected session from captured. Its disconnect button only sets the
     * MutableState<Boolean> in stateHolder to true; this code performs no disconnect itself.
     */
    @Composable
    private fun renderCard() {
        val session = captured as ConnectedSession
        @Suppress("UNCHECKED_CAST")
        val disconnectRequested = stateHolder as MutableState<Boolean>

        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without an icon URL, a tinted placeholder of the same 44 dp size is drawn, so the
            // text column starts at the same place either way.
            if (session.iconUrl != null) {
                AsyncImage(
                    model = session.iconUrl,
                    contentDescription = null,
                    modifier = Modifier.size(44.dp).clip(RoundedCornerShape(12.dp)),
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .background(AppColors.primary.copy(alpha = 0.15f), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(PlaceholderIcon, contentDescription = null, tint = AppColors.primary)
                }
            }
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives the text column all width left after the icon and button, which
            // keeps the button at the row's end. The URL is cut to one line with an ellipsis.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(
                    session.name,
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    session.url,
                    color = AppColors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )

                // Long addresses are shortened to the first 6 and last 4 characters
                val shortAddress = session.accounts.firstOrNull()?.N()?.let {
                    // A 20-character value becomes its first 6 characters, an ellipsis and its
                    // last 4, which is 11 characters in all. A value of 12 or fewer is shown
                    // whole. With no accounts, shortAddress is null.
                    if (it.length > 12) "${it.take(6)}…${it.takeLast(4)}" else it
                }

                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .background(AppColors.success.copy(alpha = 0.15f), RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    ) {
                        Text("Connected", color = AppColors.success, style = MaterialTheme.typography.labelSmall)
                    }
                    // When there is no account, the row shows only the Connected badge.
                    if (shortAddress != null) {
                        Text(
                            shortAddress,
                            color = AppColors.textTertiary,
                            fontFamily = FontFamily.Monospace,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
            // Setting the flag to true is the whole action. A second tap writes true again, so
            // repeated taps change nothing until something else resets the flag.
            IconButton(onClick = { disconnectRequested.value = true }, content = DisconnectIconContent)
        }
    }
}
