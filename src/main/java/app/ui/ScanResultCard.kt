/*
 * Shows a list of networks with enable switches. AddNetworkScreen reads the network list from
 * NetworksViewModel and draws one NetworkCard per item in a LazyColumn, followed by an add button.
 * Each card passes its toggle and delete actions back to the view model as toggleNetwork and
 * removeNetwork. It shows an avatar from NetworkAvatar, which loads a logo through Coil or falls
 * back to a lettered coloured circle.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.network2.NetworkItem
import app.network2.NetworksViewModel
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage

/**
 * A non-empty logoUri selects the loaded image. Either way the avatar is a 44dp circle.
 */
@Composable
fun NetworkAvatar(logoUri: String, name: String, colorSeed: Long) {
    val sizeDp = 44.dp
    if (logoUri.isNotEmpty()) {
        AsyncImage(
            model = logoUri,
            contentDescription = name,
            modifier = Modifier.size(sizeDp).clip(CircleShape),
        )
    } else {
        // Without a logo, show the first letter on a colour picked from the seed.
        val palette = listOf(
            Color(0xFF627EEA), Color(0xFFF3BA2F), Color(0xFF8247E5),
            Color(0xFF28A0F0), Color(0xFFFF0420), Color(0xFF0052FF),
            Color(0xFF7B6EFF), Color(0xFF03DAC6), Color(0xFF4CAF50),
            Color(0xFFFFB74D),
        )
        // Example: a seed of 12 gives 12 % 10 = 2, the third colour. A negative seed has a
        // negative remainder, which is coerced up to index 0.
        val bg = palette[(colorSeed % palette.size).toInt().coerceAtLeast(0)]
        Box(
            modifier = Modifier
                .size(sizeDp)
                .clip(CircleShape)
                .background(bg),
            contentAlignment = Alignment.Center,
        ) {
            // The letter is the first character of name, and an empty name shows no text.
            Text(
                text = name.take(1),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

@Composable
fun NetworkCard(
    item: NetworkItem,
    onToggle: () -> Unit,
    onLongPress: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp, 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The chain symbol supplies both the content description and the fallback letter, and the
        // chain ID seeds the colour.
        NetworkAvatar(
            item.chain.logoUri,
            item.chain.symbol,
            item.chain.chainId.toLong(),
        )
        // The weight lets the text column take the free width, which pushes the switch and the
        // delete button to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.chain.name,
                color = AppColors.Text,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = item.chain.symbol,
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The switch ignores the value it reports and only calls onToggle. The checked state
        // always follows item.isEnabled, so the switch moves only after the view model's state
        // changes.
        Switch(
            checked = item.isEnabled,
            onCheckedChange = { onToggle() },
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppColors.Primary,
                checkedTrackColor = AppColors.Primary.copy(alpha = 0.3f),
                uncheckedThumbColor = AppColors.Outline,
                uncheckedTrackColor = AppColors.Outline.copy(alpha = 0.2f),
            ),
        )
        // Only custom chains get a delete button, and onLongPress runs on a tap of that button.
        if (item.chain.isCustom) {
            IconButton(onClick = onLongPress) {
                Icon(Icons.Filled.Delete, contentDescription = "Delete")
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddNetworkScreen(
    onBack: () -> Unit,
    onAddNetwork: () -> Unit,
    viewModel: NetworksViewModel = hiltViewModel(),
) {
    // collectAsState with no initial value needs a StateFlow. Each emission recomposes the screen.
    val state = viewModel.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back icon has no content description.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        containerColor = AppColors.Background,
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.padding(innerPadding)) {
            // No key is given, so items are tracked by position in the list.
            items(state.value.networks) { network ->
                NetworkCard(
                    item = network,
                    onToggle = { viewModel.toggleNetwork(network) },
                    onLongPress = { viewModel.removeNetwork(network) },
                )
            }
            // The add button is the last list item, so it scrolls with the networks instead of
            // staying fixed on screen.
            item {
                IconButton(onClick = onAddNetwork) {
                    Icon(Icons.Filled.Add, contentDescription = "Add Network")
                }
            }
        }
    }
}
