package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.dapps.ActionInvoker
import app.dapps.DAppsViewModel
import app.dapps.DiscoveryOpenRef
import app.theme.AppColors

/** Opens [url] in whatever app handles ACTION_VIEW; with none, nothing happens. */
fun openUrl(context: Context, url: String) {
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

/** The "discovery" route: a URL to open, then the dApp catalogue. */
@Composable
fun DiscoveryScreen(viewModel: DAppsViewModel = hiltViewModel()) {
    val dapps by viewModel.dapps.collectAsState()
    val context = LocalContext.current
    LazyColumn(
        Modifier.fillMaxSize().background(AppColors.background).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Text(
                "Discover",
                color = AppColors.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.padding(top = 20.dp, bottom = 6.dp),
            )
        }
        item { OpenInBrowserCard("Open in browser", DiscoveryOpenRef(context)) }
        item {
            Text("Popular", color = AppColors.sectionLabel, style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(top = 10.dp))
        }
        items(dapps, key = { it.url }) { dapp ->
            DappListItem(dapp.name, dapp.url) { openUrl(context, dapp.url) }
        }
        item { Spacer(Modifier.height(100.dp)) }
    }
}

@Composable
fun DappListItem(name: String, url: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick)
            .background(AppColors.card, RoundedCornerShape(14.dp)).padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(36.dp).background(AppColors.iconBackground, RoundedCornerShape(10.dp)), Alignment.Center) {
            Text(name.take(1), color = AppColors.textPrimary, fontWeight = FontWeight.Bold)
        }
        Column(Modifier.weight(1f)) {
            Text(name, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
            Text(url.removePrefix("https://"), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** A URL field; "Go" on the keyboard or the button hands the typed text to [onOpen]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun OpenInBrowserCard(text: String, onOpen: (String) -> Any?) {
    var url by remember { mutableStateOf("") }
    val go = { if (url.isNotBlank()) onOpen(url.trim()) }
    Column(
        Modifier.fillMaxWidth().background(AppColors.card, RoundedCornerShape(14.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                url, { url = it }, Modifier.weight(1f),
                placeholder = { Text("https://") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                keyboardActions = KeyboardActions(onGo = ActionInvoker(0, go) as KeyboardActionScope.() -> Unit),
            )
            TextButton(onClick = go) { Text("Go", color = AppColors.accent) }
        }
    }
}
