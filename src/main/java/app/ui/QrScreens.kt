/*
 * Shows the wallet address from the view model's state as a QR code, with a switch to a scanner
 * view. The address is encoded with ZXing into a bit matrix, painted pixel by pixel into a bitmap
 * and remembered per address. The bitmap, state, context and coroutine scope are then passed to
 * QrCodeCard. A local isScanning flag picks between that card and QrScannerView. The card's
 * callback sets the flag, and either a scan result or a back press clears it.
 */
@file:JvmName("QrScreens")

package app.ui

import android.graphics.Bitmap

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

import theme.Background
import app.wallet.ui2.TokenViewModel

@Composable
fun QrCodeScreen(
    onBack: () -> Unit,
    viewModel: TokenViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var isScanning by remember { mutableStateOf(false) }

    // Generate QR code bitmap from address
    val qrBitmap: Bitmap? = remember(state.address) {
        // An empty or whitespace-only address skips encoding and leaves the bitmap null.
        if (state.address.isBlank()) return@remember null
        try {
            // A margin of 1 keeps a one-module quiet zone around the code.
            val bitMatrix = QRCodeWriter().encode(
                state.address, BarcodeFormat.QR_CODE, 512, 512,
                mapOf(EncodeHintType.MARGIN to 1)
            )
            // Dimensions are read back from the matrix rather than assumed to be 512.
            val w = bitMatrix.width
            val h = bitMatrix.height
            // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
            // black and white.
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            for (x in 0 until w) {
                for (y in 0 until h) {
                    // A set bit in the matrix is a dark module; every other pixel is painted
                    // white.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.Black.toArgb() else Color.White.toArgb())
                }
            }
            bitmap
        } catch (e : java.lang.Exception) {
            null
        }
    }

    Scaffold(
        topBar = { QrCodeTopBar(onBack) },
        containerColor = Background
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Main content (QR code or scanner)
            if (isScanning) {
                // Scanner view
                QrScannerView(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .padding(bottom = 16.dp),
                    isActive = isScanning,
                    onQrCodeScanned = { _ ->
                        isScanning = false
                    },
                    onBackPressed = { isScanning = false }
                )
            } else {
                // QR code view
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    QrCodeCard(qrBitmap, state, context, coroutineScope) { isScanning = true }
                }
            }
        }
    }
}
