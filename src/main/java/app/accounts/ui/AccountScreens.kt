/*
 * Draws the account list screen and its bottom sheets. AccountsScreen collects the view model's
 * uiState once and picks what to show from it: the list rows, the add sheet while showAddSheet is
 * set, and the import sheet while showImportPkSheet is set. The options and rename sheets are
 * instead driven by three remembered values local to the screen. Renaming runs options sheet →
 * onRename (close options, seed the name, set the account) → rename sheet → renameAccount. Every
 * sheet's option rows and add form reuse AddAccountOption and AddAccountBody, and Java callers see
 * these top-level functions as members of AccountScreens.
 */
@file:JvmName("AccountScreens")

package app.accounts.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.BottomSheetDefaults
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
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.accounts.ui2.AccountViewModel
import app.accounts.ui2.AccountsViewModel
import app.accounts.ui2.AddressSelectAction
import app.accounts.ui2.ImportSheetContent
import app.accounts.ui2.stateSetter
import app.functions.ActionButton
import app.ui.ChoiceDialog
import app.ui.theme.AppColors
import app.ui.theme.AppColors.Accent
import app.ui.theme.AppColors.FieldBackground
import app.ui.theme.AppColors.TextPrimary
import theme.Muted
import wallet.WalletAccount

/**
 * The accounts route (RouteScreenContent kind 0): "My Accounts" with back and "Add account", one
 * row per stored account with the selected one marked; a row's tap selects it and goes back, its
 * "Options" open the account sheet (rename, copy).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountsScreen(onBack: () -> Unit, viewModel: AccountViewModel = hiltViewModel()) {
    // Delegated collection recomposes the screen on every new state, so the list, the selected
    // mark and both sheet flags are always read from the same snapshot.
    val state by viewModel.uiState.collectAsState()
    // Read during composition because CompositionLocals can't be read inside the onCopy click
    // lambda, which runs outside composition.
    val clipboardManager = LocalClipboardManager.current
    // The account whose "Options" sheet is open, and the one being renamed with its new name
    val optionsFor = remember { mutableStateOf<WalletAccount?>(null) }
    val editState = remember { mutableStateOf<WalletAccount?>(null) }
    // Kept apart from the view model's accountName, so typing a new name here leaves the add and
    // import sheets' input untouched; it is only seeded when onRename fires.
    val nameState = remember { mutableStateOf("") }

    // The Scaffold's padding is handed to the LazyColumn below so the first row is not drawn under
    // the top bar.
    Scaffold(
        containerColor = AppColors.Background,
        topBar = {
            TopAppBar(
                title = { Text("My Accounts", color = AppColors.TextPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = AppColors.iconTint) }
                },
                actions = {
                    IconButton(onClick = viewModel::openAddSheet) { Icon(Icons.Filled.Add, "Add account", tint = AppColors.iconTint) }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Rows are keyed by address, so each row keeps its identity when the list changes;
            // LazyColumn throws on duplicate keys, so two accounts with the same address would
            // crash the list.
            items(state.accounts, key = { it.address }) { account ->
                AccountRow(account, account.address == state.activeAddress, AddressSelectAction(viewModel, account, onBack)) {
                    // This trailing lambda is the row's onOptions; setting optionsFor makes the
                    // AccountSheet block below compose on the next recomposition, while a plain
                    // row tap goes to AddressSelectAction instead.
                    optionsFor.value = account
                }
            }
        }
    }

    // The view model never sets hasHdWallet: "Create New Account" is always offered, and a wallet
    // without a phrase learns it from the error the creation gives.
    if (state.showAddSheet) {
        // The sheet stays composed while showAddSheet is true, so closing it rests on clearInputs
        // (wired as onDismiss) changing that flag. Arguments are positional: isLoading, name,
        // showCreateNew, error, then the four callbacks.
        AddAccountSheet(state.isLoading, state.accountName, true, state.error, viewModel::setName,
            viewModel::createAccount, viewModel::openImportSheet, viewModel::clearInputs)
    }
    // Shares accountName, isLoading and error with the add sheet, so a name typed on one sheet is
    // still there on the other.
    if (state.showImportPkSheet) {
        ImportPrivateKeySheet(state.accountName, state.importInput, state.isLoading, state.error, viewModel::setName,
            viewModel::setImportInput, viewModel::importKey, viewModel::clearInputs)
    }
    // expanded is passed as true, so AccountSheet's early return is never taken here; whether the
    // sheet shows depends only on optionsFor being non-null. onRename clears optionsFor before
    // setting editState, so the options sheet closes in the same recomposition as the rename sheet
    // opens. onCopy puts the full address, not shortAddress, on the clipboard.
    optionsFor.value?.let { account ->
        AccountSheet(
            account, true, account.address == state.activeAddress,
            onDismiss = { optionsFor.value = null },
            onSelect = AddressSelectAction(viewModel, account, onBack),
            onRename = {
                optionsFor.value = null
                nameState.value = account.name
                editState.value = account
            },
            onCopy = {
                clipboardManager.setText(AnnotatedString(account.address))
                optionsFor.value = null
            },
        )
    }
    // The rename sheet is built inline, and dismissing it by drag or outside tap only clears
    // editState, so nothing is saved.
    editState.value?.let { account ->
        ModalBottomSheet(
            onDismissRequest = { editState.value = null },
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
            containerColor = AppColors.surface,
            dragHandle = { BottomSheetDefaults.DragHandle() },
        ) {
            Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp)) {
                // RenameAccountContent returns a composable lambda, and invoke(this) runs it with
                // this Column's scope, so its remember calls belong to this spot in the
                // composition.
                RenameAccountContent(viewModel, account, nameState, editState).invoke(this)
            }
        }
    }
}

/** One account: its name ("Account N" when blank), the short address, a check when selected, and "Options". */
@Composable
fun AccountRow(account: WalletAccount, isSelected: Boolean, onClick: () -> Unit, onOptions: () -> Unit) {
    // clip comes before background and clickable so the tint and ripple follow the rounded
    // corners. padding comes last, so the padded area is clickable too. A selected row gets the
    // accent colour at 12% alpha instead of the card colour.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (isSelected) AppColors.Accent.copy(alpha = 0.12f) else AppColors.CardBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed 36dp circular avatar with the accent at 15% alpha behind a 20dp icon; it is the
        // same for every account.
        Box(
            modifier = Modifier.size(36.dp).background(AppColors.Accent.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.AccountCircle, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.Accent)
        }
        Column(modifier = Modifier.weight(1f)) {
            // hdIndex is shown plus one, so a blank name at hdIndex 0 reads "Account 1" and at
            // hdIndex 4 reads "Account 5". The name is cut to one line with an ellipsis so long
            // names don't push the check and Options out.
            Text(
                account.name.ifBlank { "Account ${account.hdIndex + 1}" }, color = AppColors.TextPrimary,
                fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Only the short form is shown here; the full address appears in AccountSheet.
            Text(account.shortAddress, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // The check is composed only for the selected row, so unselected rows have no empty slot
        // for it.
        if (isSelected) Icon(Icons.Filled.Check, contentDescription = "Selected", tint = AppColors.Accent)
        // The IconButton handles its own tap, so pressing Options opens the sheet without also
        // firing the row's onClick.
        IconButton(onClick = onOptions) {
            Icon(Icons.Filled.MoreVert, "Options", Modifier.size(18.dp), tint = AppColors.TextSecondary)
        }
    }
}

/** The "Add account" sheet around [AddAccountBody]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddAccountSheet(
    isLoading: Boolean,
    accountName: String,
    showCreateNew: Boolean,
    errorMessage: String?,
    onAccountNameChange: (String) -> Unit,
    onCreateNew: () -> Unit,
    onImportPrivateKey: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Stateless: every value and callback comes from the caller, and dismissing only calls
    // onDismiss, so the sheet closes when the caller stops composing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = AppColors.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        // AddAccountBody is a ColumnScope extension, which the sheet's content lambda supplies.
        // Its parameter order differs from this function's own, with showCreateNew before
        // accountName.
        AddAccountBody(isLoading, showCreateNew, accountName, onAccountNameChange, errorMessage, onCreateNew, onImportPrivateKey)
    }
}

/** The "Import Private Key" sheet around ImportSheetContent; the key shows only while toggled visible. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImportPrivateKeySheet(
    accountName: String,
    importInput: String,
    isLoading: Boolean,
    error: String?,
    onAccountNameChange: (String) -> Unit,
    onImportInputChange: (String) -> Unit,
    onImport: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered inside the sheet, so the key starts hidden each time the sheet enters composition
    // again.
    val showSecret = remember { mutableStateOf(false) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = AppColors.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        // invoke(this) runs the content lambda in the sheet's ColumnScope, as with the rename
        // sheet.
        ImportSheetContent(accountName, onAccountNameChange, importInput, onImportInputChange, error, onImport, isLoading, showSecret)
            .invoke(this)
    }
}

/** A row's "Options": the account, then "Rename Account" and "Copy" (the address). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountSheet(
    account: WalletAccount,
    expanded: Boolean,
    isSelected: Boolean,
    onDismiss: () -> Unit,
    onSelect: () -> Unit,
    onRename: () -> Unit,
    onCopy: () -> Unit,
) {
    // When expanded is false the function composes nothing and returns before the sheet exists.
    if (!expanded) return
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = AppColors.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The header is itself clickable, so tapping the account name runs onSelect, the same
            // action a list row's tap runs in AccountsScreen.
            Column(Modifier.fillMaxWidth().clickable(onClick = onSelect)) {
                Text(
                    account.name.ifBlank { "Account ${account.hdIndex + 1}" }, color = AppColors.textPrimary,
                    fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium,
                )
                // The full address is shown here, in the accent colour when this is the selected
                // account.
                Text(account.address, color = if (isSelected) AppColors.accent else AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall)
            }
            HorizontalDivider(color = Color.White.copy(alpha = 0.07f))
            // The options only report taps; AccountsScreen's onRename and onCopy decide what
            // happens and close the sheet.
            AddAccountOption(Icons.Filled.Edit, "Rename Account", AppColors.textPrimary, onRename)
            AddAccountOption(Icons.Filled.ContentCopy, "Copy", AppColors.textPrimary, onCopy)
        }
    }
}

/** One option of the account sheets: an icon and a label in [color]; Java callers know it as SettingsRow. */
@JvmName("SettingsRow")
@Composable
fun AddAccountOption(icon: ImageVector, text: String, color: Color, onClick: () -> Unit) {
    // The icon is always tinted with the accent and only the label takes color. Clipping before
    // clickable keeps the ripple inside the rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.accent)
        Text(text, color = color, style = MaterialTheme.typography.bodyMedium)
    }
}

/** The text fields' colours on the account sheets. */
@Composable
fun defaultTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = TextPrimary,
    unfocusedTextColor = TextPrimary,
    focusedContainerColor = FieldBackground,
    unfocusedContainerColor = FieldBackground,
    cursorColor = Accent,
    focusedBorderColor = Accent,
    unfocusedBorderColor = Muted.copy(alpha = 0.3f),
)

/**
 * The show / hide toggle of a secret field (AccountsSlot slots 0 and 1, moved here: AccountsSlot's
 * other slots need types of later issues).
 */
@Composable
fun SecretToggle(state: MutableState<Boolean>) {
    // Flips the caller's state in place, so the field using the same MutableState redraws. While
    // the state is true (secret visible), the icon shows VisibilityOff as the action to hide it
    // again.
    IconButton(onClick = { state.value = !state.value }) {
        Icon(
            if (state.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = null, tint = AppColors.iconTint,
        )
    }
}

/**
 * Returns a lambda instead of being composable itself, so the caller must invoke it inside a
 * ColumnScope. The stateSetter is remembered so the text field gets the same callback on each
 * recomposition. Save is enabled only when the name is not blank, so "" or "   " can't be saved.
 * Saving calls renameAccount with the text as typed, then clears editState to close the sheet.
 * Cancel only clears editState.
 */
fun RenameAccountContent(
  accountsState: AccountsViewModel,
  account: WalletAccount,
  nameState: MutableState<String>,
  editState: MutableState<WalletAccount?>,
): @Composable ColumnScope.() -> Unit = {
  Text(
    text = "Rename Account",
    color = TextPrimary,
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.titleLarge,
  )
  Spacer(Modifier.height(16.dp))
  OutlinedTextField(
    value = nameState.value,
    onValueChange = remember { stateSetter(nameState) },
    modifier = Modifier.fillMaxWidth(),
    label = { Text("Account name") },
    singleLine = true,
    shape = RoundedCornerShape(14.dp),
    colors = OutlinedTextFieldDefaults.colors(
      focusedTextColor = TextPrimary,
      unfocusedTextColor = TextPrimary,
      focusedContainerColor = FieldBackground,
      unfocusedContainerColor = FieldBackground,
      cursorColor = Accent,
      focusedBorderColor = Accent,
      unfocusedBorderColor = Muted.copy(alpha = 0.3f),
    ),
  )
  Spacer(Modifier.height(20.dp))
  ChoiceDialog(
    primaryText = "Save",
    onPrimary = {
      accountsState.renameAccount(account, nameState.value)
      editState.value = null
    },
    secondaryText = "Cancel",
    onSecondary = { editState.value = null },
    enabled = nameState.value.isNotBlank(),
  )
}

/**
 * A ColumnScope extension so it can be placed straight into a sheet's content. It draws its own
 * padded inner Column with 12dp gaps between items.
 */
@Composable
internal fun ColumnScope.AddAccountBody(
    isLoading: Boolean,
    showCreateNew: Boolean,
    accountName: String,
    onAccountNameChange: (String) -> Unit,
    errorMessage: String?,
    onCreateNew: () -> Unit,
    onImportPrivateKey: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            "Add Account",
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        // While loading, the spinner replaces every input, so the create and import actions can't
        // be pressed again until loading ends.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth().height(80.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColors.accent)
            }
        } else {
            // With showCreateNew false, the name field, error text, create button and divider are
            // all left out, and only the import option remains.
            if (showCreateNew) {
                OutlinedTextField(
                    value = accountName,
                    onValueChange = onAccountNameChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Account name") },
                    singleLine = true,
                    colors = defaultTextFieldColors()
                )
                // The error appears only inside the create branch, so with showCreateNew false an
                // error is not shown on this sheet.
                if (errorMessage != null) {
                    Text(errorMessage, color = AppColors.error, style = MaterialTheme.typography.bodySmall)
                }
                ActionButton("Create New Account", onCreateNew, icon = Icons.Filled.Add)
                HorizontalDivider(color = Color.White.copy(alpha = 0.07f))
            }
            // Shown whenever not loading, whatever the value of showCreateNew.
            AddAccountOption(Icons.Filled.Key, "Import with Private Key", AppColors.textPrimary, onImportPrivateKey)
        }
    }
}
