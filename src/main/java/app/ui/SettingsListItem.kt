@file:JvmName("SettingsListItem")

package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.functions.ActionButton
import app.network2.AddNetworkState
import app.network2.AddNetworkViewModel
import app.network2.RpcFailure
import app.network2.RpcLoading
import app.network2.RpcStatusIcon
import app.network2.RpcSuccess
import app.network2.RpcUrlPlaceholder
import app.network2.SavedCallbackCoroutine
import app.ui.theme.AppColors

/** The add_network route: the form, and back to the list once the network is stored. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddNetworkScreen(onBack: () -> Unit, viewModel: AddNetworkViewModel = hiltViewModel()) {
    val state = viewModel.state.collectAsState()
    LaunchedEffect(state.value.saved) { SavedCallbackCoroutine(onBack, state).invoke() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Add Network", color = AppColors.TextPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = AppColors.TextPrimary) }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
            )
        },
        containerColor = AppColors.Background,
    ) { padding -> AddNetworkForm(viewModel, state, padding) }
}

@Composable
fun AddNetworkForm(viewModel: AddNetworkViewModel, uiState: State<AddNetworkState>, padding: PaddingValues) {
    // uiState is kept as a State, not only unwrapped, because the trailing status icon
    // needs the state holder itself.
    val state by uiState

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        LabeledTextField(
            label = "Network Name *",
            value = state.name,
            onValueChange = viewModel::onNameChange,
            placeholder = "e.g. My Custom Chain",
        )

        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("RPC URL *", color = AppColors.textSecondary, style = MaterialTheme.typography.labelLarge)

            // Border reflects the result of the RPC check
            val focusedBorder = when (state.rpcStatus) {
                is RpcSuccess -> Color(0xFF4CAF50)
                is RpcFailure -> AppColors.error
                else -> AppColors.primary
            }
            // The unfocused border uses the same status colours at 60% alpha. When there is no
            // result yet, it falls back to a faint neutral.
            val unfocusedBorder = when (state.rpcStatus) {
                is RpcSuccess -> Color(0xFF4CAF50).copy(alpha = 0.6f)
                is RpcFailure -> AppColors.error.copy(alpha = 0.6f)
                else -> AppColors.textTertiary.copy(alpha = 0.3f)
            }
            OutlinedTextField(
                value = state.rpcUrl,
                onValueChange = viewModel::onRpcUrlChange,
                modifier = Modifier.fillMaxWidth(),
                placeholder = RpcUrlPlaceholder,
                trailingIcon = { RpcStatusIcon(uiState) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.textPrimary,
                    unfocusedTextColor = AppColors.textPrimary,
                    focusedContainerColor = AppColors.surface,
                    unfocusedContainerColor = AppColors.surface,
                    cursorColor = AppColors.primary,
                    focusedBorderColor = focusedBorder,
                    unfocusedBorderColor = unfocusedBorder,
                ),
            )

            // A success reports the chain ID the RPC returned. The loading state and the
            // initial state show no text under the field.
            when (val status = state.rpcStatus) {
                is RpcSuccess -> Text(
                    if (state.isLoadingMeta) {
                        "Connected — Chain ID: ${status.chainId} · fetching metadata..."
                    } else {
                        "Connected — Chain ID: ${status.chainId}"
                    },
                    color = Color(0xFF4CAF50),
                    style = MaterialTheme.typography.bodySmall,
                )
                is RpcFailure -> Text(status.message, color = AppColors.error, style = MaterialTheme.typography.bodySmall)
                else -> {}
            }
        }

        LabeledTextField(
            label = "Chain ID *",
            value = state.chainId,
            onValueChange = viewModel::onChainIdChange,
            placeholder = "e.g. 1",
            keyboardType = KeyboardType.Number,
        )
        LabeledTextField(
            label = "Currency Symbol *",
            value = state.symbol,
            onValueChange = viewModel::onSymbolChange,
            placeholder = "e.g. ETH",
        )
        LabeledTextField(
            label = "Block Explorer URL",
            value = state.explorerUrl,
            onValueChange = viewModel::onExplorerUrlChange,
            placeholder = "https://explorer.example.com",
            keyboardType = KeyboardType.Uri,
        )

        if (state.error != null) {
            // The !! is needed because state.error is read through a delegated property, so
            // the earlier null check does not smart-cast it.
            Text(state.error!!, color = AppColors.error, style = MaterialTheme.typography.bodySmall)
        }

        Spacer(Modifier.height(8.dp))

        ActionButton(
            text = "Save Network",
            onClick = viewModel::saveNetwork,
            enabled = !state.isSaving && state.rpcStatus !is RpcLoading && !state.isLoadingMeta,
            loading = state.isSaving,
        )
    }
}
