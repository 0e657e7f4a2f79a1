/*
 * Checks the lock screen through MainActivity's authRepository: PIN entry, the delete key,
 * biometric unlock through BiometricPromptStandIn and locking again after fifteen minutes in the
 * background. storeWallet runs a first launch that imports KEY and saves a vault encrypted under
 * PIN, plus a biometric blob when asked, leaving the session locked. Each test then launches
 * again, so the lock screen appears. Prompts collect in BiometricPromptStandIn.prompts, which is
 * cleared before each test so single() and last() see only that test's prompts.
 */
package com.zalvador.wallet

import android.util.Base64
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.accounts.ui.AesKeyCipher
import app.accounts.ui.ByteUtils
import app.lock.LockViewModel
import app.vault.EncryptedKeyMap
import app.vault.LockState
import devicestubs.AndroidKeyStoreStandIn
import devicestubs.BiometricPromptStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the lock screen's keypad is not scrollable and its bottom row (0, delete)
// falls off Robolectric's default 320x470 dp screen.
@Config(shadows = [BiometricPromptStandIn::class], qualifiers = "w411dp-h891dp")
class LockTest {
    companion object {
        /**
         * Installed once per class, before any activity launches.
         */
        @BeforeClass @JvmStatic
        fun keystore() = AndroidKeyStoreStandIn.install()

        const val PIN = "123456"
        const val KEY = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318"
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun noPrompts() = BiometricPromptStandIn.prompts.clear()

    /**
     * Waits up to 15 s until at least one node has exactly this text; gone waits until none has.
     */
    private fun shown(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Taps one keypad key per character, so each character must match the text of a key on screen.
     */
    private fun typePin(pin: String) = pin.forEach { compose.onNodeWithText(it.toString()).performClick() }

    private fun launch(block: (ActivityScenario<MainActivity>, MainActivity) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            block(scenario, activity)
        }

    /**
     * A first launch (onboarding, no lock screen) stores an account and its vault as onboarding
     * leaves them, the session still locked; with [biometricPin], also the biometric blob the way
     * the settings' enable path stores it: that PIN encrypted with createCipher()'s cipher.
     */
    private fun storeWallet(biometricPin: String? = null) = launch { _, activity ->
        compose.onNodeWithText("Create New Wallet").assertExists()
        compose.onNodeWithText("Wallet Locked").assertDoesNotExist()
        // Importing puts the account on disk; the vault written below holds the same key under the
        // address returned here.
        val address = activity.walletManager.importPrivateKey(KEY, "Account 1").getOrThrow().address
        val auth = activity.authRepository
        // A fixed 32-byte salt of 0, 1, ... 31, so the derived key is the same on every run.
        val salt = ByteArray(32) { it.toByte() }
        // The vault maps the imported address to KEY; the first test expects exactly this one key
        // back after unlocking.
        val vault = EncryptedKeyMap(null, 0, mutableMapOf(address to KEY))
        // The serialized vault is encrypted with a key derived from PIN and the salt, and the salt
        // is saved with it, so an unlock with the same PIN can derive that key again.
        auth.securePrefs.saveVault(salt, AesKeyCipher.encrypt(ByteUtils.serializeWallet(vault), AesKeyCipher.deriveKey(PIN, salt)))
        if (biometricPin != null) {
            // createCipher gives an encrypting cipher, and its iv is stored beside the ciphertext
            // so the blob can be decrypted later.
            val cipher = auth.createCipher()
            // Three entries: the ciphertext and the iv, each in Base64 without line breaks, and
            // the enabled flag.
            auth.securePrefs.prefs.edit()
                .putString("biometric_ct", Base64.encodeToString(cipher.doFinal(biometricPin.toByteArray()), Base64.NO_WRAP))
                .putString("biometric_iv", Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
                .putBoolean("biometric_enabled", true)
                .apply()
        }
    }

    @Test
    fun aStoredVaultOpensLockedAndOnlyTheRightPinUnlocksUntilFifteenMinutesAway() {
        storeWallet()
        launch { scenario, activity ->
            val auth = activity.authRepository
            shown("Wallet Locked")
            typePin("654321")
            shown("Wrong PIN")
            assertEquals(LockState.LOCKED, auth.authState.value)
            // A wrong PIN leaves no session key behind.
            assertNull(auth.sessionKey)

            typePin(PIN)
            gone("Wallet Locked")
            compose.onNodeWithText("Account 1").assertExists()
            assertEquals(LockState.UNLOCKED, auth.authState.value)
            // The decrypted vault holds the single key that storeWallet saved.
            assertEquals(KEY, auth.sessionKey!!.vault.privateKeys.values.single())

            // Going to CREATED and back to RESUMED is a stop and a restart; backgroundedAt is set
            // 15 minutes back in between, so the resume sees fifteen minutes away.
            scenario.moveToState(Lifecycle.State.CREATED)
            auth.backgroundedAt = System.currentTimeMillis() - 15 * 60 * 1000L
            scenario.moveToState(Lifecycle.State.RESUMED)
            shown("Wallet Locked")
            // The PIN typed earlier must be cleared from the lock view model when the wallet locks
            // again.
            assertEquals("", ViewModelProvider(activity)[LockViewModel::class.java].state.value.pin)
        }
    }

    @Test
    fun theBiometricPromptUnlocksWithoutThePinAndAFailedFingerLeavesTheLock() {
        storeWallet(biometricPin = PIN)
        launch { _, activity ->
            shown("Wallet Locked")
            // Biometrics are on, so the lock screen prompts by itself.
            val first = BiometricPromptStandIn.prompts.single()
            assertEquals("Unlock Wallet", first.info.title)
            // A failed prompt must leave both the screen and the auth state locked.
            first.fail()
            compose.onNodeWithText("Wallet Locked").assertExists()
            assertEquals(LockState.LOCKED, activity.authRepository.authState.value)

            // Tapping the icon opens another prompt, read as the last one recorded.
            compose.onNodeWithContentDescription("Biometric unlock").performClick()
            BiometricPromptStandIn.prompts.last().succeed()
            gone("Wallet Locked")
            assertEquals(LockState.UNLOCKED, activity.authRepository.authState.value)
            assertNotNull(activity.authRepository.sessionKey)
        }
    }

    @Test
    fun deleteTakesBackTheLastDigit() {
        storeWallet()
        launch { _, activity ->
            shown("Wallet Locked")
            // Types 1, 2, 3, 4 and 9; the key shown as -2 removes the 9, and typing 5 and 6 then
            // completes 123456.
            typePin("12349")
            compose.onNodeWithText("-2").performClick()
            typePin("56")
            gone("Wallet Locked")
            assertEquals(LockState.UNLOCKED, activity.authRepository.authState.value)
        }
    }

    @Test
    fun aBiometricBlobThatDoesNotOpenTheVaultShowsWhyAndStaysLocked() {
        // The blob holds 000000, not the vault's PIN, so a successful finger still cannot open the
        // vault.
        storeWallet(biometricPin = "000000")
        launch { _, activity ->
            shown("Wallet Locked")
            val auth = activity.authRepository
            // The expected text is the message verifyPin gives for that same PIN, or Biometric
            // unlock failed when the exception has none.
            val why = auth.verifyPin("000000").exceptionOrNull()!!.message ?: "Biometric unlock failed"
            BiometricPromptStandIn.prompts.single().succeed()
            shown(why)
            assertEquals(LockState.LOCKED, auth.authState.value)
        }
    }
}
