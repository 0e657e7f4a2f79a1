package com.zalvador.wallet

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.accounts.ui.AesKeyCipher
import app.accounts.ui.ByteUtils
import app.vault.EncryptedKeyMap
import devicestubs.AndroidKeyStoreStandIn
import devicestubs.BarcodeScanningStandIn
import devicestubs.CameraControllerStandIn
import devicestubs.CameraProviderStandIn
import devicestubs.InputImageStandIn
import devicestubs.LifecycleCameraStandIn
import java.security.SecureRandom
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HttpStandIn

/**
 * The start command (README, stubs/start.sh): launches MainActivity through the manifest and the real
 * Application under Robolectric, with the stand-ins, then prints the texts the screen shows.
 * Surefire runs it only when named (`-Dtest=StartApp`). With `-Dstart.mnemonic=...` that wallet is
 * stored first, through AccountManager and a vault under the PIN `-Dstart.pin` (default 123456),
 * as onboarding would.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp",
    // The camera and ML Kit's detector stand-in (stubs/device/devicestubs/CameraStandIn.kt)
    instrumentedPackages = ["com.google.mlkit"],
    shadows = [CameraProviderStandIn::class, CameraControllerStandIn::class, LifecycleCameraStandIn::class,
        BarcodeScanningStandIn::class, InputImageStandIn::class],
)
class StartApp {
    companion object {
        @BeforeClass @JvmStatic
        fun standIns() {
            // Installed before any launch so every activity started in this class finds the
            // keystore provider.
            AndroidKeyStoreStandIn.install()
            HttpStandIn.start()
            System.setProperty("zalvador.http.host", HttpStandIn.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stop() = HttpStandIn.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // A missing or blank property skips storing, and only the screen is printed.
        System.getProperty("start.mnemonic")?.takeIf { it.isNotBlank() }?.let { mnemonic ->
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { activity ->
                    val pin = System.getProperty("start.pin", "123456")
                    // The mnemonic is imported before its vault is saved, in the order onboarding
                    // uses; getOrThrow ends the run on a bad mnemonic.
                    activity.walletManager.importMnemonic(mnemonic.trim()).getOrThrow()
                    // A fresh 32-byte random salt each run, so the derived key differs from run to
                    // run.
                    val salt = ByteArray(32).also { SecureRandom().nextBytes(it) }
                    val vault = EncryptedKeyMap(mnemonic.trim(), 1, mutableMapOf())
                    activity.authRepository.securePrefs.saveVault(salt, AesKeyCipher.encrypt(ByteUtils.serializeWallet(vault), AesKeyCipher.deriveKey(pin, salt)))
                    // Unlocking reads back the vault just saved with the same PIN, so a wrong PIN
                    // or cipher fails here rather than on screen.
                    activity.authRepository.unlock(pin).getOrThrow()
                }
            }
        }
        // A second launch, so the activity starts from the stored wallet.
        ActivityScenario.launch(MainActivity::class.java).use {
            // Balances come from the node: wait until the total shows a value, for a stored wallet.
            if (System.getProperty("start.mnemonic") != null) {
                // Matches a text starting with "$" and a digit, other than "$0.00": "$12.50"
                // matches, while "$0.00" and "$" alone do not.
                val total = SemanticsMatcher("a total above zero") { node ->
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.matches(Regex("\\$[0-9].*")) && it.text != "$0.00" }
                }
                // A wallet with no balance never matches: after 20 s the timeout is swallowed and
                // the screen is printed anyway.
                runCatching { compose.waitUntilAtLeastOneExists(total, 20_000) }
            }
            compose.waitForIdle()
            println("---- screen ----")
            // The unmerged tree lists texts inside merged nodes one by one.
            compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
                .forEach { println(it.text) }
            println("----------------")
        }
    }
}
