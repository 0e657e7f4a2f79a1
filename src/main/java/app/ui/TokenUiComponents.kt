/*
 * Renders the token-management screen and its building blocks in Compose. tokenScreen collects one
 * state flow from TokenListViewModel and derives several values from it: the selected chain, the
 * keys of saved tokens, whether search mode is on, and which of the chain's tokens are visible or
 * hidden. It lays these out in a single LazyColumn and hands every click or text change back to a
 * view-model method. The composables keep no state of their own, so what the user sees always
 * reflects the latest state emission. The custom-token bottom sheet is shown only while the state
 * says it is open and a chain has been resolved. ChainLogo, TokenLogo and InitialAvatar share one
 * fallback: a remote image when a URL is given, otherwise a tinted circle showing the first letter
 * of the name.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.chain.ChainInfo
import app.tokens.CustomTokenForm
import app.tokens.CustomTokenPreview
import app.tokens.TokenListViewModel
import app.ui.theme.AppColors
import app.wallet.entity.CachedTokenEntity
import app.wallet.entity.UserTokenEntity
import coil.compose.AsyncImage

/**
 * Bottom sheet that edits a CustomTokenForm without holding local state. Each field reports a
 * change by calling onFormChange with all four values in the order address, symbol, decimals,
 * name, with only the edited one replaced. The caller must rebuild the form from that tuple, or
 * the typed text is lost on the next recomposition. Dismissing the sheet and pressing Cancel both
 * call onClose.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomTokenSheet(
    chain: ChainInfo,
    form: CustomTokenForm,
    onFormChange: (String, String, String, String) -> Unit,
    onAutoDetect: () -> Unit,
    onSave: () -> Unit,
    onClose: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onClose,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = AppColors.Surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                "Custom Token",
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(chain.name, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            // The trailing slot swaps the Detect button for a spinner while form.isDetecting is
            // set, so auto-detect cannot be started again from this field until detection ends.
            LabeledTextField(
                value = form.address,
                onValueChange = { onFormChange(it, form.symbol, form.decimals, form.name) },
                label = "Contract address",
                placeholder = "0x\u2026",
                monospace = true,
                trailingIcon = {
                    if (form.isDetecting) {
                        CircularProgressIndicator(modifier = Modifier.size(22.dp), color = AppColors.Accent, strokeWidth = 2.dp)
                    } else {
                        TextButton(onClick = onAutoDetect) { Text("Detect") }
                    }
                },
            )
            LabeledTextField(
                value = form.name,
                onValueChange = { onFormChange(form.address, form.symbol, form.decimals, it) },
                label = "Name",
                placeholder = "Token name",
            )
            LabeledTextField(
                value = form.symbol,
                onValueChange = { onFormChange(form.address, it, form.decimals, form.name) },
                label = "Symbol",
                placeholder = "TKN",
            )
            // Decimals is kept as a String. KeyboardType.Number only changes the soft keyboard and
            // does not filter what is typed or pasted, so the value can still hold non-digit text.
            LabeledTextField(
                value = form.decimals,
                onValueChange = { onFormChange(form.address, form.symbol, it, form.name) },
                label = "Decimals",
                placeholder = "18",
                keyboardType = KeyboardType.Number,
            )
            // Drawn only while the form carries an error. No space is reserved for it, so the Save
            // row moves down when an error appears.
            form.error?.let { Text(it, color = AppColors.Error, style = MaterialTheme.typography.bodySmall) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onClose) { Text("Cancel") }
                // Save does not close the sheet by itself. The sheet disappears only once the
                // caller clears showCustomForm, because tokenScreen draws it from that flag.
                TextButton(onClick = onSave) { Text("Save") }
            }
        }
    }
}

/**
 * Toggle-style icon button. The caller decides which action the single onClick performs, as
 * SearchResultRow does by passing onRemove when the token is saved and onAdd otherwise. The
 * content description names that action: added shows a check described as "Remove".
 */
@Composable
fun AddTokenButton(added: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(36.dp)) {
        Icon(
            imageVector = if (added) Icons.Default.Check else Icons.Default.Add,
            contentDescription = if (added) "Remove" else "Add",
            tint = if (added) AppColors.Accent else AppColors.TextSecondary,
        )
    }
}

/**
 * Loads logoUrl with Coil's AsyncImage and clips it to a circle of the given size. An empty URL
 * draws an InitialAvatar built from the name instead.
 */
@Composable
fun ChainLogo(logoUrl: String, name: String, size: Dp) {
    if (logoUrl.isNotEmpty()) {
        AsyncImage(
            model = logoUrl,
            contentDescription = name,
            modifier = Modifier.size(size).clip(CircleShape),
        )
    } else {
        InitialAvatar(name, size)
    }
}

/**
 * Preview row for a contract address being detected. The when branches are checked in order, so a
 * preview that is loading and also has an error shows the spinner. Only the final success branch
 * offers an Add button.
 */
@Composable
fun DetectionCard(
    preview: CustomTokenPreview,
    onAdd: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when {
            preview.isLoading -> {
                // The 22dp spinner sits in a 42dp box so the text column starts at the same offset
                // as in the error and success branches and in the token rows below.
                Box(modifier = Modifier.size(42.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = AppColors.Accent,
                        strokeWidth = 2.dp,
                    )
                }
                Spacer(modifier = Modifier.width(14.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Detecting\u2026",
                        color = AppColors.TextPrimary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Long addresses are shortened in the middle, e.g. a 42-character address
                    // starting "0xAbCd" and ending "9876" is shown as "0xAbCd…9876".
                    Text(
                        preview.address.abbreviateMiddle(),
                        color = AppColors.TextSecondary,
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // Reached only when the preview is not loading. The error text itself becomes the row
            // title.
            preview.error != null -> {
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .background(AppColors.Error.copy(alpha = 0.12f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.ErrorOutline,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = AppColors.Error.copy(alpha = 0.9f),
                    )
                }
                Spacer(modifier = Modifier.width(14.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        preview.error,
                        color = AppColors.Error.copy(alpha = 0.9f),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        preview.address.abbreviateMiddle(),
                        color = AppColors.TextSecondary,
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            else -> {
                // A detected token has no logo URL here, so its avatar is always the first letter
                // of its name.
                InitialAvatar(preview.name, 42.dp)
                Spacer(modifier = Modifier.width(14.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        preview.name,
                        color = AppColors.TextPrimary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Symbol and shortened address share one line and are ellipsized, so a long
                    // symbol cannot wrap the row.
                    Text(
                        "${preview.symbol} \u00b7 ${preview.address.abbreviateMiddle()}",
                        color = AppColors.TextSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // onAdd takes no arguments. tokenScreen binds it to importCustomTokenPreview, so
                // the view model works from the preview held in its own state.
                TextButton(onClick = onAdd) { Text("Add") }
            }
        }
    }
}

/**
 * Centered muted text used when a token list has nothing to show, pushed 40dp below the previous
 * item.
 */
@Composable
fun EmptyMessage(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = AppColors.TextMuted, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Centered spinner with a caption, padded 40dp above and below, for a token list that has not
 * arrived yet.
 */
@Composable
fun LoadingTokenList() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 40.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(modifier = Modifier.size(28.dp), color = AppColors.Accent)
            Text(
                "Loading token list\u2026",
                color = AppColors.TextMuted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Entry composable for the tokens screen. The view model comes from Hilt by default, so a caller
 * may pass its own for previews or tests. Everything shown is derived from one collected state
 * object. The list order is fixed: chain chips, network row, search field, optional detection
 * card, the chain's visible and hidden user tokens, then popular or search results.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun tokenScreen(onBack: () -> Unit, viewModel: TokenListViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    // Falls back to the first chain when no chain matches selectedChainId, and is null only when
    // the chain list is empty. The token filters below still compare against the raw
    // selectedChainId.
    val selectedChain = state.chains.firstOrNull { it.chainId == state.selectedChainId }
        ?: state.chains.firstOrNull()
    // Saved tokens are keyed by chain id and lower-cased contract address.
    val savedKeys = state.tokens.map { "${it.chainId}:${it.address.lowercase()}" }.toSet()
    // Search mode starts at two characters. For example, "u" still shows the popular list, while
    // "us" switches to searchResults and the "Search results" label.
    val searchMode = state.searchQuery.length >= 2
    val tokens = if (searchMode) state.searchResults else state.defaultResults
    // Only user tokens of the selected chain are listed. The two filters below split them by
    // isVisible, so each token lands in exactly one section.
    val chainTokens = state.tokens.filter { it.chainId == state.selectedChainId }
    val visibleChainTokens = chainTokens.filter { it.isVisible }
    val hiddenChainTokens = chainTokens.filterNot { it.isVisible }
    // Chain visibility is tracked separately from token visibility, by the chain id's presence in
    // hiddenIds.
    val chainVisible = !state.hiddenIds.contains(state.selectedChainId)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Tokens", color = AppColors.TextPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = AppColors.TextPrimary,
                        )
                    }
                },
                actions = {
                    IconButton(onClick = viewModel::openAddCustomSheet) {
                        Icon(Icons.Default.Add, contentDescription = "Import custom token", tint = AppColors.TextPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
            )
        },
        containerColor = AppColors.Background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            item {
                // Chip clicks pass the chain id to selectChain. Highlighting follows the id in
                // state, not the click itself.
                ChainChipRow(state.chains, state.selectedChainId, viewModel::selectChain)
            }
            // The network row needs a resolved chain, so it is skipped when the chain list is
            // empty.
            if (selectedChain != null) {
                item {
                    NetworkRow(selectedChain, chainVisible) {
                        viewModel.toggleChainVisibility(selectedChain.chainId)
                    }
                }
            }
            item {
                TokenSearchField(state.searchQuery, viewModel::onSearchQueryChange, viewModel::clearSearch)
            }
            // The detection card appears whenever the state holds a preview, in both search and
            // popular modes.
            state.customTokenPreview?.let { preview ->
                item { DetectionCard(preview, viewModel::importCustomTokenPreview) }
            }
            if (visibleChainTokens.isNotEmpty()) {
                item { SectionLabel("Visible") }
                items(visibleChainTokens) { token ->
                    UserTokenRow(
                        token = token,
                        onToggleVisibility = { viewModel.toggleTokenVisibility(token) },
                        onDelete = { viewModel.removeUserToken(token) },
                    )
                    // The divider is emitted inside each item, so every row, including the last
                    // one in a section, carries its own divider.
                    RowDivider()
                }
            }
            if (hiddenChainTokens.isNotEmpty()) {
                item { SectionLabel("Hidden") }
                items(hiddenChainTokens) { token ->
                    UserTokenRow(
                        token = token,
                        onToggleVisibility = { viewModel.toggleTokenVisibility(token) },
                        onDelete = { viewModel.removeUserToken(token) },
                    )
                    RowDivider()
                }
            }
            // The section label is always drawn. The empty message below is added only when the
            // chosen list has no entries.
            item { SectionLabel(if (searchMode) "Search results" else "Popular") }
            if (tokens.isEmpty()) {
                item { EmptyMessage(if (searchMode) "No tokens found" else "No tokens") }
            }
            // The saved check rebuilds the same key form as savedKeys. For example, a result on
            // chain 1 with address "0xAB12" gives "1:0xab12", which matches a saved "0xab12" on
            // chain 1 but not the same address on chain 10.
            items(tokens) { token ->
                SearchResultRow(
                    token = token,
                    saved = "${token.chainId}:${token.address.lowercase()}" in savedKeys,
                    onAdd = { viewModel.addToken(token) },
                    onRemove = { viewModel.removeToken(token) },
                )
                RowDivider()
            }
        }
    }

    // The sheet is drawn outside the Scaffold and needs both the flag and a resolved chain. With
    // an empty chain list it stays hidden even while showCustomForm is true.
    if (state.showCustomForm && selectedChain != null) {
        CustomTokenSheet(
            chain = selectedChain,
            form = state.customForm,
            onFormChange = viewModel::onCustomFormChange,
            onAutoDetect = viewModel::autoDetectCustomForm,
            onSave = viewModel::saveCustomToken,
            onClose = viewModel::closeAddCustomSheet,
        )
    }
}

/**
 * Row for the selected network. Tapping anywhere on the row and tapping the eye button both call
 * the same onToggle, and enabled only changes the name color and the icon.
 */
@Composable
fun NetworkRow(
    chain: ChainInfo,
    enabled: Boolean,
    onToggle: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggle)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses chain.logoUri, so a chain without one falls back to its initial.
        ChainLogo(chain.logoUri, chain.name, 42.dp)
        Spacer(modifier = Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                chain.name,
                color = if (enabled) AppColors.TextPrimary else AppColors.TextMuted,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(chain.symbol, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
        VisibilityButton(enabled, onToggle)
    }
}

/**
 * Pill-shaped chip: RoundedCornerShape(100) is a 100 percent corner radius. The clip comes before
 * background and clickable, so both the fill and the ripple follow the rounded outline. Selected
 * chips use the accent color at three strengths for fill, border and text.
 */
@Composable
fun ChainChip(
    chain: ChainInfo,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val borderColor = if (selected) AppColors.Accent.copy(alpha = 0.45f) else Color.White.copy(alpha = 0.1f)
    val containerColor = if (selected) AppColors.Accent.copy(alpha = 0.12f) else Color.Transparent
    val contentColor = if (selected) AppColors.Accent else AppColors.TextSecondary
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(100))
            .background(containerColor)
            .border(1.dp, borderColor, RoundedCornerShape(100))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChainLogo(chain.logoUri, chain.name, 18.dp)
        Text(
            chain.name,
            color = contentColor,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

@Composable
fun ChainChipRow(
    chains: List<ChainInfo>,
    selectedChainId: Long,
    onSelect: (Long) -> Unit,
) {
    // Selection is decided by comparing each chain's id with selectedChainId. If no chain has that
    // id, no chip is highlighted.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(chains) { chain ->
            ChainChip(
                chain = chain,
                selected = chain.chainId == selectedChainId,
                onClick = { onSelect(chain.chainId) },
            )
        }
    }
}

/**
 * Circle tinted with the accent color, showing the first character of text upper-cased, e.g. "dai"
 * shows "D".
 */
@Composable
fun InitialAvatar(text: String, size: Dp) {
    Box(
        modifier = Modifier
            .size(size)
            .background(AppColors.Accent.copy(alpha = 0.12f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text.take(1).uppercase(),
            color = AppColors.Accent,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * The 72dp start inset equals the 16dp row padding plus the 42dp logo plus the 14dp spacer, so the
 * line starts under the text column rather than under the logo.
 */
@Composable
fun RowDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(start = 72.dp),
        color = Color.White.copy(alpha = 0.05f),
    )
}

/**
 * Controlled search field: the text is whatever query the caller passes back. The clear button
 * exists only while the query is non-empty. ImeAction.Search only sets the keyboard key, and no
 * keyboard action is attached, so results follow from onQueryChange as the text changes.
 */
@Composable
fun TokenSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
) {
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        placeholder = { Text("Search tokens", color = AppColors.TextMuted) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = AppColors.TextMuted) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                IconButton(onClick = onClear) {
                    Icon(Icons.Default.Close, contentDescription = "Clear", tint = AppColors.TextMuted)
                }
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AppColors.TextPrimary,
            unfocusedTextColor = AppColors.TextPrimary,
            focusedContainerColor = AppColors.Surface,
            unfocusedContainerColor = AppColors.Surface,
            cursorColor = AppColors.Accent,
            focusedBorderColor = AppColors.Accent,
            unfocusedBorderColor = Color.White.copy(alpha = 0.08f),
        ),
    )
}

/**
 * Row for a result from the cached token list. saved is computed by the caller from savedKeys.
 */
@Composable
fun SearchResultRow(
    token: CachedTokenEntity,
    saved: Boolean,
    onAdd: () -> Unit,
    onRemove: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TokenLogo(token.logoUri, token.name)
        Spacer(modifier = Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                token.name,
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                token.symbol,
                color = AppColors.TextSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // saved chooses both the icon and the callback. For example, saved=true shows a check, and
        // tapping it calls onRemove.
        AddTokenButton(saved, if (saved) onRemove else onAdd)
    }
}

/**
 * Section heading drawn upper-cased in small muted text. Every call on this screen uses the
 * default 16dp top padding.
 */
@Composable
fun SectionLabel(text: String, topPadding: Dp = 16.dp) {
    Text(
        text.uppercase(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = topPadding, bottom = 6.dp),
        color = AppColors.TextMuted,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.8.sp,
    )
}

// LabeledTextField is in app/ui/LabeledTextField.kt, where the add-network form also uses it.

@Composable
fun TokenLogo(logoUrl: String, name: String) {
    // Same fallback as ChainLogo, but at a fixed 42dp so every token row lines up with
    // RowDivider's inset.
    if (logoUrl.isNotEmpty()) {
        AsyncImage(
            model = logoUrl,
            contentDescription = name,
            modifier = Modifier.size(42.dp).clip(CircleShape),
        )
    } else {
        InitialAvatar(name, 42.dp)
    }
}

/**
 * Row for a token the user has saved. A hidden token's name is dimmed. Visibility toggling and
 * deletion are separate buttons, each wired by tokenScreen to its own view-model call.
 */
@Composable
fun UserTokenRow(
    token: UserTokenEntity,
    onToggleVisibility: () -> Unit,
    onDelete: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TokenLogo(token.logoUri, token.name)
        Spacer(modifier = Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                token.name,
                color = if (token.isVisible) AppColors.TextPrimary else AppColors.TextMuted,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                token.symbol,
                color = AppColors.TextSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        VisibilityButton(token.isVisible, onToggleVisibility)
        IconButton(onClick = onDelete, modifier = Modifier.size(36.dp)) {
            Icon(Icons.Default.Delete, contentDescription = "Remove", tint = AppColors.TextMuted)
        }
    }
}

/**
 * The icon shows the current state (an open eye when visible), while the content description names
 * the action a tap performs, so visible=true reads "Hide".
 */
@Composable
fun VisibilityButton(visible: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(36.dp)) {
        Icon(
            imageVector = if (visible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
            contentDescription = if (visible) "Hide" else "Show",
            tint = if (visible) AppColors.Accent else AppColors.TextMuted,
        )
    }
}

// Shortens long values to the first 6 and last 4 characters.
fun String.abbreviateMiddle(): String =
    if (length > 10) "${take(6)}\u2026${takeLast(4)}" else this
