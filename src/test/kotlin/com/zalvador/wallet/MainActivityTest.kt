/*
 * Checks MainActivity on a first launch with no wallet, its handling of VIEW links that may carry
 * a WalletConnect pairing URI, and the background timeout that locks the session. Pairings are
 * read back through WalletKit.getPairings, each topic being the part of the URI between wc: and @.
 * The lock test writes a vault itself and unlocks it through authRepository before moving the
 * activity through lifecycle states.
 */
package com.zalvador.wallet

import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.accounts.ui.AesKeyCipher
import app.accounts.ui.ByteUtils
import app.vault.EncryptedKeyMap
import app.vault.LockState
import com.valtatix.android.Core
import com.valtatix.standin.DApp
import com.valtatix.walletkit.client.WalletKit
import java.net.URLEncoder
import devicestubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun keystore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun withNoWalletShowsWelcomeInASecureWindow() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("Create New Wallet").assertExists()
            compose.onNodeWithText("Import Existing Wallet").assertExists()
            scenario.onActivity { activity ->
                assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
            }
        }
    }

    /**
     * An explicit VIEW intent aimed at MainActivity, as if a link had opened the app.
     */
    private fun link(data: String) = Intent(Intent.ACTION_VIEW, Uri.parse(data))
        .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)

    @Test
    fun aLinkHoldingAWalletConnectUriPairsAndOtherLinksDoNot() {
        val dApp = DApp(Core.Model.AppMetaData("Swap", "A dApp", "https://swap.example", emptyList(), null))
        // A bare wc: URI given as the launch intent's data must pair as soon as the activity
        // starts.
        val direct = dApp.pairingUri()
        ActivityScenario.launch<MainActivity>(link(direct)).use { scenario ->
            assertEquals(listOf(direct.substringAfter("wc:").substringBefore('@')), WalletKit.getPairings().map { it.topic })

            val wrapped = dApp.pairingUri()
            // The same kind of URI, URL-encoded in the uri query parameter of another link, must
            // pair too when handleIntent delivers it to the running activity.
            scenario.onActivity { it.handleIntent(link("demoapp://wc?uri=" + URLEncoder.encode(wrapped, "UTF-8"))) }
            assertTrue(WalletKit.getPairings().any { it.topic == wrapped.substringAfter("wc:").substringBefore('@') })

            // A wc link without a uri parameter and an https link whose uri parameter is not a
            // pairing URI must add nothing, so the count stays at the two pairings made above.
            scenario.onActivity { it.handleIntent(link("demoapp://wc?session=none")) }
            scenario.onActivity { it.handleIntent(link("https://swap.example/?uri=https%3A%2F%2Fother")) }
            assertEquals(2, WalletKit.getPairings().size)
        }
    }

    @Test
    fun fifteenMinutesInTheBackgroundLocksAndFourteenDoNot() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            val auth = activity.authRepository
            // A vault as onboarding stores it: the keys encrypted under a PIN-derived key.
            val salt = ByteArray(32) { it.toByte() }
            // An empty key map is enough here, since only a vault that opens with the PIN is
            // needed.
            val vault = EncryptedKeyMap(null, 0, mutableMapOf())
            auth.securePrefs.saveVault(salt, AesKeyCipher.encrypt(ByteUtils.serializeWallet(vault), AesKeyCipher.deriveKey("123456", salt)))
            assertTrue(auth.unlock("123456").isSuccess)

            scenario.moveToState(Lifecycle.State.CREATED)
            // Fourteen minutes away is under the limit, so resuming keeps the session unlocked
            // with its key.
            auth.backgroundedAt = System.currentTimeMillis() - 14 * 60 * 1000L
            scenario.moveToState(Lifecycle.State.RESUMED)
            assertEquals(LockState.UNLOCKED, auth.authState.value)
            assertNotNull(auth.sessionKey)

            scenario.moveToState(Lifecycle.State.CREATED)
            // Fifteen minutes reaches the limit, so resuming locks the wallet and drops the
            // session key.
            auth.backgroundedAt = System.currentTimeMillis() - 15 * 60 * 1000L
            scenario.moveToState(Lifecycle.State.RESUMED)
            assertEquals(LockState.LOCKED, auth.authState.value)
            assertNull(auth.sessionKey)
        }
    }
}
