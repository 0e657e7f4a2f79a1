package com.zalvador.wallet

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import android.content.ClipboardManager
import android.content.Context
import androidx.test.core.app.ActivityScenario
import devicestubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.web3j.crypto.Credentials

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    companion object {
        @BeforeClass @JvmStatic
        fun keystore() = AndroidKeyStoreStandIn.install()
    }

    /**
     * An empty rule sets no content of its own. It attaches to whatever activity ActivityScenario
     * launches, so the app's own content is what gets tested.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Polls with onAllNodesWithText rather than onNodeWithText, so several matching nodes still
     * count as shown. It fails after 15 seconds.
     */
    private fun shown(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Taps the keypad key labelled with each digit in turn, so "123456" is six clicks. Each digit
     * must label exactly one node on screen.
     */
    private fun typePin(pin: String) = pin.forEach { compose.onNodeWithText(it.toString()).performClick() }

    /**
     * ActivityScenario.use closes the scenario when block returns. A second call therefore starts
     * a fresh activity over the same stored prefs.
     */
    private fun launch(block: (ActivityScenario<MainActivity>, MainActivity) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            // onActivity blocks until it has run on the main thread, so activity is assigned
            // before block uses it.
            scenario.onActivity { activity = it }
            block(scenario, activity)
        }

    @Test
    fun createBackUpAndSetThePinThenTheNextLaunchStartsAtHome() {
        lateinit var mnemonic: String
        launch { _, activity ->
            compose.onNodeWithText("Create New Wallet").performClick()
            shown("I've Saved My Phrase")
            // While the backup screen is up, the phrase can still be read in plain form under
            // hd_mnemonic. The second launch checks that this entry is gone.
            mnemonic = activity.authRepository.securePrefs.prefs.getString("hd_mnemonic", null)!!
            val words = mnemonic.split(" ")
            assertEquals(12, words.size)
            // Words are listed with 1-based numbers, e.g. "1. word" for the first of the twelve.
            words.forEachIndexed { i, word -> compose.onNodeWithText("${i + 1}. $word").assertExists() }
            compose.onNodeWithText("Copy to Clipboard (clears in 30s)").assertExists()
            compose.onNodeWithText("Never share it with anyone — not even our team").assertExists()

            compose.onNodeWithText("I've Saved My Phrase").performScrollTo().performClick()
            shown("Create PIN")
            typePin("123456")
            shown("Confirm PIN")
            // A different confirmation starts over at the first step.
            typePin("654321")
            // After a mismatch, the error and the first PIN step are on screen together.
            compose.onNodeWithText("PINs don't match. Try again.").assertExists()
            compose.onNodeWithText("Create PIN").assertExists()
            // First entry at "Create PIN", second at "Confirm PIN".
            typePin("123456")
            typePin("123456")
            // "Account 1" is home's account label, so onboarding is complete.
            shown("Account 1")
        }
        // Same storage, new activity: it must open at home with no onboarding screens.
        launch { _, activity ->
            compose.onNodeWithText("Account 1").assertExists()
            val auth = activity.authRepository
            val prefs = auth.securePrefs.prefs
            val address = activity.walletManager.selectedAccount.value!!.address
            // After the PIN is set, secrets exist only inside the vault ciphertext: there is no
            // plain phrase and no pk_ entry for the account's address.
            assertTrue(prefs.contains("vault_ciphertext"))
            assertFalse(prefs.contains("hd_mnemonic"))
            assertFalse(prefs.contains("pk_$address"))
            // The vault opens with the PIN and holds the phrase and the account's key.
            assertTrue(auth.unlock("123456").isSuccess)
            // keyEntry is filled by the unlock above. The phrase it holds must equal the one
            // recorded during the first launch.
            assertEquals(mnemonic, auth.keyEntry!!.vault.hdMnemonic)
            assertTrue(auth.keyEntry!!.vault.privateKeys.containsKey(address))
        }
    }

    @Test
    fun aCopiedPhraseIsClearedAfterThirtySecondsEvenOnceThePinScreenIsShown() {
        launch { _, activity ->
            compose.onNodeWithText("Create New Wallet").performClick()
            shown("I've Saved My Phrase")
            // Copies the phrase, which starts the 30-second clear.
            compose.onNodeWithText("Copy to Clipboard (clears in 30s)").performClick()
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mnemonic = activity.authRepository.securePrefs.prefs.getString("hd_mnemonic", null)!!
            assertEquals(mnemonic, clipboard.primaryClip!!.getItemAt(0).text.toString())
            compose.onNodeWithText("I've Saved My Phrase").performScrollTo().performClick()
            shown("Create PIN")
            // Runs the paused main looper 31 seconds ahead, one past the 30-second timer. This
            // happens after leaving the phrase screen, so the clear must not depend on that screen
            // staying open.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
            // Clearing replaces the clip with empty text rather than removing it, so primaryClip
            // is still non-null here.
            assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        }
    }

    @Test
    fun importingTheTestPhraseGivesItsFirstBip44Address() {
        launch { _, activity ->
            compose.onNodeWithText("Import Existing Wallet").performClick()
            // Eleven "abandon" words then "about": the well-known BIP39 test phrase with a valid
            // checksum.
            compose.onNode(hasSetTextAction()).performTextInput(List(11) { "abandon" }.joinToString(" ") + " about")
            compose.onNodeWithText("Import Wallet").performClick()
            shown("Create PIN")
            val accounts = activity.walletManager.getWalletAccounts()
            // The phrase's first BIP44 Ethereum address, compared in lowercase as
            // getWalletAccounts returns it. Exactly one account is derived.
            assertEquals(listOf("0x9858effd232b4033e47d90003d41ec34ecaeda94"), accounts.map { it.address })
            assertEquals("Account 1", accounts.single().name)
        }
    }

    @Test
    fun anEmptyPhraseOrAnInvalidKeyShowsItsErrorAndStoresNothing() {
        launch { _, activity ->
            compose.onNodeWithText("Import Existing Wallet").performClick()
            // The phrase tab with nothing entered: the seed derivation refuses an empty phrase.
            compose.onNodeWithText("Import Wallet").performClick()
            // The seed derivation's own exception message is what the screen shows.
            shown("Mnemonic is required to generate a seed")

            // Switches to the private-key tab, which has its own text field.
            compose.onNodeWithText("Private Key").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("not-a-key")
            compose.onNodeWithText("Import Wallet").performClick()
            // The expected text is taken from web3j's own error for the same input. The test
            // therefore tracks that message instead of hard-coding it.
            shown(runCatching { Credentials.create("not-a-key") }.exceptionOrNull()!!.message!!)

            // Neither failed import stored an account or selected one.
            assertTrue(activity.walletManager.getWalletAccounts().isEmpty())
            assertNull(activity.walletManager.selectedAccount.value)
            // The private-key tab's hint is still shown, so the failure kept the user on that tab.
            compose.onNodeWithText("Enter your private key (64 hex characters).").assertExists()
        }
    }
}
