package app.ui

import androidx.compose.runtime.Composable

/** The scanner that home and the send screen open (ScannerComposables' QrScanner). */
@Composable
fun QrScannerScreen(title: String, onScanned: (String) -> Unit, onClose: () -> Unit) {
    QrScanner(title, onScanned, onClose)
}
