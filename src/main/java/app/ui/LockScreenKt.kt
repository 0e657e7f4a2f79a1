/*
 * Draws the PIN lock screen from the state flow of LockViewModel and sends keypad input and
 * biometric unlock back to that view model. The composable reads pin length, shake, error, loading
 * and biometric flags from the collected state, and it forwards digits and deletes to onDigit and
 * onDelete. When biometric unlock is enabled, promptBiometricUnlock builds a decryption cipher
 * from the IV in preferences and a keystore key. It then hands that cipher to a BiometricPrompt
 * whose callback receives the view model. Both the automatic prompt and the keypad-triggered
 * prompt run only when the context is a MainActivity.
 */
package app.ui

import android.util.Base64
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.biometric.BiometricPrompt
import app.functions.keypad
import app.functions.pinDots
import app.lock.CipherAuthCallback
import app.lock.LockViewModel
import com.zalvador.wallet.MainActivity
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import androidx.core.content.ContextCompat
import app.vault.BiometricBlob
import app.ui.theme.AppColors

@Composable
fun LockScreen(viewModel: LockViewModel = viewModel()) {
    val context = LocalContext.current
    // Each new state the view model emits triggers recomposition, and ui is always the latest
    // snapshot.
    val ui by viewModel.state.collectAsState()
    val bioEnabled = ui.biometricEnabled

    // Offer the biometric prompt automatically whenever biometric unlock is enabled
    LaunchedEffect(bioEnabled) {
        // The effect is keyed on bioEnabled, so it runs on first composition and again whenever
        // the flag changes; this check keeps a change to false from prompting.
        if (ui.biometricEnabled) {
            (context as? MainActivity)?.let { a ->
                promptBiometricUnlock(
                    a,
                    viewModel
                )
            }
        }
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                Modifier.size(72.dp).background(
                    AppColors.accent.copy(alpha = 0.15f),
                    CircleShape
                ), contentAlignment = Alignment.Center
            ) {
                Icon(
                    lockScreenIcon(),
                    null,
                    Modifier.size(36.dp),
                    tint = AppColors.accent
                )
            }
            Spacer(Modifier.height(20.dp))
            Text(
                "Wallet Locked",
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(6.dp))
            Text(
                "Enter your PIN to unlock",
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(36.dp))
            // Only the count of entered digits is passed, so the dots never receive the PIN
            // itself.
            pinDots(ui.pin.length, ui.shake)
            Spacer(Modifier.height(10.dp))
            // An error message takes the place of a 16dp spacer, which limits how far the keypad
            // shifts when an error appears or clears.
            ui.error?.let {
                Text(
                    it,
                    color = AppColors.error,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            } ?: Spacer(Modifier.height(16.dp))
            Spacer(Modifier.height(20.dp))
            // While loading, the spinner replaces the keypad, so no digits can be entered
            // mid-check; onBio is null when biometrics are off, leaving the keypad without a
            // biometric action.
            if (ui.isLoading) CircularProgressIndicator(
                Modifier.size(
                    40.dp
                ), color = AppColors.accent
            )
            else keypad(
                onKey = viewModel::onDigit,
                onDel = viewModel::onDelete,
                onBio = if (!bioEnabled) null else ({
                    (context as? MainActivity)?.let { a ->
                        promptBiometricUnlock(
                            a,
                            viewModel
                        )
                    }
                })
            )
        }
    }
}

/**
 * The cipher is prepared before any UI appears; if stored data or the key is missing, or any step
 * throws, the function returns without showing a prompt.
 */
fun promptBiometricUnlock(activity: MainActivity, viewModel: LockViewModel) {

    // runCatching turns any keystore, decoding or init exception into null, and the trailing ?:
    // return treats that the same as missing data.
    val cipher: Cipher = runCatching {
        val prefs = viewModel.repository.prefsHolder.prefs
        val ctB64 = prefs.getString("biometric_ct", null)
        // The IV is read only when ciphertext exists, and both must be present to form a blob.
        val ivB64 = if (ctB64 != null) prefs.getString("biometric_iv", null) else null
        val blob =
            if (ctB64 != null && ivB64 != null) BiometricBlob(
                ctB64,
                ivB64
            ) else null
        if (blob != null) {
            // The AndroidKeyStore instance must be loaded, here with a null parameter, before keys
            // can be read from it.
            val ks = KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }
            // A missing key, or one that is not a SecretKey, yields null, and then no prompt is
            // shown.
            val key = ks.getKey("zalvador_biometric_key", null) as? javax.crypto.SecretKey
            if (key != null) {
                // CBC decryption needs the same IV that was saved alongside the ciphertext.
                val iv = Base64.decode(blob.iv, android.util.Base64.NO_WRAP)
                Cipher.getInstance("AES/CBC/PKCS7Padding")
                    .also { it.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv)) }
            } else null
        } else null
    }.getOrNull() ?: return

    // Wrapping the cipher in a CryptoObject ties it to successful authentication; callbacks run on
    // the main executor and receive the view model so they can act on the result.
    BiometricPrompt(
        activity,
        ContextCompat.getMainExecutor(activity),
        CipherAuthCallback(viewModel)
    ).authenticate(
        BiometricPrompt.PromptInfo.Builder().apply {
            setTitle("Unlock Wallet")
            setSubtitle("Use biometric authentication to unlock")
            // BiometricPrompt requires a negative button here; pressing it dismisses the prompt
            // and leaves the PIN keypad in place.
            setNegativeButtonText("Use PIN")
        }.build(),
        BiometricPrompt.CryptoObject(cipher)
    )
}
