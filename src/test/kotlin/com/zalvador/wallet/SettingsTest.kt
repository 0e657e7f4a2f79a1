/*
 * Tests the settings screen opened from home's settings icon. It covers the section list,
 * PIN-gated display of the recovery phrase and private key, biometric enrolment followed by a lock
 * and fingerprint unlock, and deleting the wallet. openSettings stores a fresh mnemonic for each
 * test, launches MainActivity, opens settings and hands the scenario, activity and mnemonic to the
 * test. BiometricPromptStandIn records every prompt in its prompts list and lets the test succeed
 * one; the list is cleared before each test. Checks cover both screen text and authRepository and
 * walletManager state.
 */
package com.zalvador.wallet

import android.content.ClipboardManager
import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.vault.LockState
import devicestubs.AndroidKeyStoreStandIn
import devicestubs.BiometricPromptStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.web3j.crypto.Credentials

/** Settings from home's settings icon, with an HD wallet stored and unlocked (TestWallet). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BiometricPromptStandIn::class], qualifiers = "w411dp-h1400dp")
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun keystore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Empties the shared prompts list, so counts and last() refer only to this test.
     */
    @Before
    fun noPrompts() = BiometricPromptStandIn.prompts.clear()

    /**
     * Waits up to 15 seconds for any node with exactly this text.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 15_000)

    /**
     * Taps the keypad key labelled with each digit in turn.
     */
    private fun typePin(pin: String) = pin.forEach { compose.onNodeWithText(it.toString()).performClick() }

    /** Stores and unlocks a new HD wallet, then opens settings from home. */
    private fun openSettings(block: (ActivityScenario<MainActivity>, MainActivity, String) -> Unit) {
        // A new phrase per test, so the phrase checks compare against this test's words.
        val mnemonic = TestWallet.newMnemonic()
        TestWallet.store(mnemonic, funded = false)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            compose.onNodeWithContentDescription("Settings").performClick()
            // The "WALLET" section header shows that settings has opened.
            waitFor("WALLET")
            block(scenario, activity, mnemonic)
        }
    }

    @Test
    fun settingsShowTheSectionsAndThePhraseAndKeysOnlyAfterThePin() = openSettings { _, activity, mnemonic ->
        for (text in listOf("Accounts", "Networks", "Manage Tokens", "WalletConnect", "SECURITY", "ABOUT", "Version", "Delete Wallet")) {
            compose.onNodeWithText(text).assertExists()
        }

        compose.onNodeWithText("Recovery Phrase").performClick()
        // A wrong PIN shows "Incorrect PIN" and leaves the keypad open for the right one.
        typePin("111111")
        waitFor("Incorrect PIN")
        typePin(TestWallet.PIN)
        // Words are numbered from 1. The first and the twelfth are checked.
        waitFor("1. ${mnemonic.split(" ")[0]}")
        compose.onNodeWithText("12. ${mnemonic.split(" ")[11]}").assertExists()
        compose.onNodeWithText("Done").performClick()

        compose.onNodeWithText("Recovery Private Key").performClick()
        typePin(TestWallet.PIN)
        waitFor("Never share your private key")
        compose.onNodeWithText("Account 1").assertExists()
        compose.onNodeWithContentDescription("Copy private key").performClick()
        compose.onNodeWithContentDescription("Copied").assertExists()
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The copied key is 0x-prefixed. Deriving its address must give the selected account.
        assertTrue(clip.startsWith("0x"))
        assertEquals(activity.walletManager.selectedAccount.value!!.address, Credentials.create(clip).address)
        // "Copied" goes back to the copy icon after two seconds.
        compose.mainClock.advanceTimeBy(2_500)
        compose.waitUntilAtLeastOneExists(hasContentDescription("Copy private key"), 5_000)
    }

    @Test
    fun enablingBiometricsTakesThePinThenThePromptAndTheLockScreenThenOpensByFinger() {
        val manager = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(BiometricManager::class.java)
        // The shadow reports strong biometrics as available, so the switch leads to enrolment.
        Shadow.extract<ShadowBiometricManager>(manager).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        openSettings { scenario, activity, _ ->
            val auth = activity.authRepository
            // The biometric switch is the only toggleable node in settings.
            compose.onNode(isToggleable()).performClick()
            waitFor("Enable Biometric")
            typePin("111111")
            waitFor("Wrong PIN")
            // A wrong PIN raises no prompt.
            assertTrue(BiometricPromptStandIn.prompts.isEmpty())
            typePin(TestWallet.PIN)
            compose.waitUntil(15_000) { BiometricPromptStandIn.prompts.isNotEmpty() }
            val prompt = BiometricPromptStandIn.prompts.single()
            assertEquals("Enable Biometric", prompt.info.title)
            assertEquals("Register your biometric to unlock the wallet", prompt.info.subtitle)
            assertEquals("Cancel", prompt.info.negativeButtonText)
            // Succeeds the prompt on the main thread; the flag is then stored.
            scenario.onActivity { prompt.succeed() }
            assertTrue(auth.securePrefs.prefs.getBoolean("biometric_enabled", false))
            compose.waitForIdle()
            compose.onNode(isToggleable()).assertIsOn()

            // The activity is backgrounded, backgroundedAt is set 15 minutes in the past, and the
            // activity is resumed. This makes the app treat itself as away long enough to lock.
            scenario.moveToState(Lifecycle.State.CREATED)
            auth.backgroundedAt = System.currentTimeMillis() - 15 * 60 * 1000L
            scenario.moveToState(Lifecycle.State.RESUMED)
            waitFor("Wallet Locked")
            // The lock screen raises its own prompt, the newest in the list.
            val unlock = BiometricPromptStandIn.prompts.last()
            assertEquals("Unlock Wallet", unlock.info.title)
            unlock.succeed()
            compose.waitUntil(15_000) { auth.authState.value == LockState.UNLOCKED }

            // Switching off removes the stored blob.
            compose.onNode(isToggleable()).performClick()
            assertFalse(auth.securePrefs.prefs.contains("biometric_ct"))
        }
    }

    @Test
    fun deletingTheWalletReturnsToWelcomeWithNothingStored() = openSettings { _, activity, _ ->
        compose.onNodeWithText("Delete Wallet").performClick()
        waitFor("Delete Wallet?")
        // Two nodes read "Delete Wallet": the settings row and the dialog's button.
        // hasAnyAncestor(isDialog()) picks the button.
        compose.onNode(hasText("Delete Wallet") and hasAnyAncestor(isDialog())).performClick()
        waitFor("Create New Wallet")
        val prefs = activity.authRepository.securePrefs.prefs
        // Passing the key as the message names whichever key is still present.
        for (key in listOf("accounts_v2", "hd_mnemonic", "vault_ciphertext", "vault_salt", "active_address")) {
            assertFalse(key, prefs.contains(key))
        }
        assertTrue(activity.walletManager.getWalletAccounts().isEmpty())
        // Deleting also leaves the repository locked.
        assertEquals(LockState.LOCKED, activity.authRepository.authState.value)
    }
}
