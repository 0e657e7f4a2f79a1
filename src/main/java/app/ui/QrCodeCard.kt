package app.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.wallet.ui2.HomeState
import kotlinx.coroutines.CoroutineScope

/** The receive screen's top bar: back and the title. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QrCodeTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = { Text("Receive", color = AppColors.TextPrimary) },
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = AppColors.TextPrimary) }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
    )
}

/** The selected account's address as a QR code and as text, with copy and the scanner's way in. */
@Composable
fun QrCodeCard(qrBitmap: Bitmap?, state: HomeState, context: Context, coroutineScope: CoroutineScope, onScan: () -> Unit) {
    val clipboardManager = LocalClipboardManager.current
    val copied = remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(240.dp).background(Color.White, RoundedCornerShape(16.dp))) {
            // ComposeSlotLambda kind 3
            Box(modifier = Modifier.fillMaxSize().padding(12.dp), contentAlignment = Alignment.Center) {
                // shown is null both when no bitmap is captured and when nothing was produced,
                // which drives the spinner below.
                val shown = qrBitmap?.let {
                    val image = it.asImageBitmap()
                    // Keying remember on the image makes the painter be rebuilt when a new
                    // bitmap arrives, while recompositions with the same image reuse it.
                    val painter = remember(image) { BitmapPainter(image) }
                    Image(painter, "QR Code", Modifier.fillMaxSize(), Alignment.Center, ContentScale.Fit, 1f) }
                // Spinner while the QR bitmap is not ready yet
                if (shown == null) { CircularProgressIndicator(color = AppColors.Accent) } }
        }
        // ScreenContent slot 3: the address in monospace.
        Text(
            text = state.address,
            modifier = Modifier.padding(16.dp),
            color = AppColors.TextPrimary,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // ClickAction kind 14: the address onto the clipboard.
        Button(onClick = {
            clipboardManager.setText(AnnotatedString(state.address))
            copied.value = true
        }) {
            // ScreenContent slot 4: icon, 4.dp gap, then the label. A true state means the copy
            // already happened.
            Icon(Icons.Default.ContentCopy, null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(4.dp))
            Text(text = if (copied.value) "Copied!" else "Copy")
        }
        TextButton(onClick = onScan) { Text("Scan QR") }
    }
}
