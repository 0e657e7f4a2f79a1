/*
 * Drives the accounts flow on Robolectric. The UI tests launch MainActivity, open My Accounts from
 * the account name on home, and check what home and the stored vault show afterwards.
 * AndroidKeyStoreStandIn and HttpStandIn are set up once per class, and the system property sends
 * the app's https calls to HttpStandIn. TestWallet stores a wallet before launch and returns the
 * running activity. derive recomputes the expected HD addresses with web3j, without going through
 * the app. The last test skips the UI, calls the view model directly and steps the main looper by
 * hand.
 */
package com.zalvador.wallet

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.accounts.ui2.AccountViewModel
import devicestubs.AndroidKeyStoreStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.web3j.crypto.Bip32ECKeyPair
import org.web3j.crypto.Credentials
import org.web3j.crypto.MnemonicUtils
import standin.HttpStandIn

/** The accounts route, reached from the account name on home. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class AccountsTest {
    companion object {
        /**
         * The private key entered in the import test, written as 64 hex digits with no 0x prefix.
         */
        const val KEY = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318"
        /**
         * The address that KEY must produce; the import test checks the selected account against
         * it.
         */
        const val KEY_ADDRESS = "0x2c7536e3605d9c16a7a3d7b1898e529396a65c23"

        @BeforeClass @JvmStatic
        fun standIns() {
            AndroidKeyStoreStandIn.install()
            HttpStandIn.start()
            // Must be set before the singleton OkHttpClient is built, because AppModule reads this
            // property only at that moment.
            System.setProperty("zalvador.http.host", HttpStandIn.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stop() = HttpStandIn.stop()

        /** The BIP-44 account m/44'/60'/0'/0/[index] of [mnemonic]. */
        fun derive(mnemonic: String, index: Int): Credentials = Credentials.create(Bip32ECKeyPair.deriveKeyPair(
            Bip32ECKeyPair.generateKeyPair(MnemonicUtils.generateSeed(mnemonic, "")),
            intArrayOf(44 or Bip32ECKeyPair.HARDENED_BIT, 60 or Bip32ECKeyPair.HARDENED_BIT, Bip32ECKeyPair.HARDENED_BIT, 0, index)))
    }

    /**
     * An empty rule: each test launches its own activity with ActivityScenario, and the rule
     * attaches to whatever is showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Fails the test if no node with exactly this text appears within 20 000 ms.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    private fun openAccounts() {
        // Waiting for the "My Accounts" title keeps the next click from racing the screen
        // transition.
        compose.onNodeWithText("Account 1").performClick()
        waitFor("My Accounts")
    }

    private fun activity(): MainActivity = TestWallet.activity()

    /** Runs the main looper until [done], as the view model's coroutines run there. */
    private fun idleUntil(done: () -> Boolean) {
        // Checks every 50 ms for up to 20 s, then asserts, so a timeout fails while the condition
        // is still false.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertTrue(done())
    }

    @Test
    fun addsAnHdAccountAtTheNextIndexAndHomeShowsIt() {
        val mnemonic = TestWallet.newMnemonic()
        TestWallet.store(mnemonic, funded = false)
        // Index 1 is the account the app must derive next; hdNextIndex is expected to be 2
        // afterwards.
        val expected = derive(mnemonic, 1)
        ActivityScenario.launch(MainActivity::class.java).use {
            openAccounts()
            compose.onNodeWithContentDescription("Add account").performClick()
            compose.onNodeWithText("Create New Account").performClick()
            waitFor("Account 2")
            // The list shortens an address to its first 6 and last 4 characters, for example
            // 0x1234...abcd.
            compose.onNodeWithText(expected.address.take(6) + "..." + expected.address.takeLast(4)).assertExists()
            compose.onNodeWithContentDescription("Selected").assertExists()
            compose.onNodeWithContentDescription("Back").performClick()
            // Home shows the full address of the selected account, which must now be the new one.
            waitFor(expected.address)
            compose.onNodeWithText("Account 2").assertExists()
        }
        // The vault, opened again with the PIN, holds the new key and the next index.
        val auth = activity().authRepository
        // Unlocking with the PIN opens the vault again, so the assertions below read the vault
        // after the unlock.
        auth.unlock(TestWallet.PIN).getOrThrow()
        // Keys are kept as lowercase hex without a prefix. padStart restores the leading zeros
        // that BigInteger.toString(16) drops.
        assertEquals(expected.ecKeyPair.privateKey.toString(16).padStart(64, '0'), auth.keyEntry!!.vault.privateKeys[expected.address])
        assertEquals(2, auth.keyEntry!!.vault.hdNextIndex)
    }

    @Test
    fun importsAKeyRenamesItAndSwitchesBack() {
        // The address of the wallet stored before launch, used at the end to confirm the switch
        // back.
        val first = TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            openAccounts()
            compose.onNodeWithContentDescription("Add account").performClick()
            compose.onNodeWithText("Import with Private Key").performClick()
            waitFor("Import Private Key")
            val keyField = compose.onNode(hasSetTextAction() and hasText("Private Key"))
            // A key web3j rejects shows its message and stores nothing.
            keyField.performTextInput("0xnot-a-key")
            compose.onNodeWithText("Import").performClick()
            // The expected message is whatever web3j throws for the text without its 0x, so the
            // message is not written out in the test.
            waitFor(runCatching { Credentials.create("not-a-key") }.exceptionOrNull()!!.message!!)
            // Still one account: the rejected key added nothing.
            assertEquals(1, activity().walletManager.getWalletAccounts().size)
            keyField.performTextClearance()
            keyField.performTextInput(KEY)
            compose.onNodeWithText("Import").performClick()
            // The first imported key is named "Imported 1", and the import selects it.
            waitFor("Imported 1")
            assertEquals(KEY_ADDRESS, activity().walletManager.selectedAccount.value!!.address)

            // Picks the second Options button, the one that belongs to the imported account.
            compose.onAllNodesWithContentDescription("Options")[1].performClick()
            compose.onNodeWithText("Rename Account").performClick()
            val nameField = compose.onNode(hasSetTextAction() and hasText("Account name"))
            nameField.performTextClearance()
            nameField.performTextInput("Savings")
            compose.onNodeWithText("Save").performClick()
            waitFor("Savings")
            compose.onNodeWithContentDescription("Back").performClick()
            waitFor(KEY_ADDRESS)
            compose.onNodeWithText("Savings").assertExists()

            // Tapping the renamed name on home opens the accounts route again.
            compose.onNodeWithText("Savings").performClick()
            waitFor("My Accounts")
            compose.onNodeWithText("Account 1").performClick()
            // Home then shows the first account's address together with its unchanged name.
            waitFor(first)
            compose.onNodeWithText("Account 1").assertExists()
        }
    }

    @Test
    fun withTheVaultLockedTheKeyStaysInPreferencesAndWithoutAPhraseNothingIsCreated() {
        val mnemonic = TestWallet.newMnemonic()
        // No activity is launched here. The view model is built by hand on the activity's manager,
        // so its coroutines need the main looper stepped through idleUntil.
        val manager = activity().walletManager
        manager.importMnemonic(mnemonic).getOrThrow()
        val model = AccountViewModel(manager)
        model.createAccount()
        val expected = derive(mnemonic, 1).address
        // createAccount is asynchronous. The new address becoming active shows that it has
        // finished.
        idleUntil { model.uiState.value.activeAddress == expected }
        // The next index is read from the "hd_next_index" preference: 2 after creating the index-1
        // account.
        assertEquals(2, manager.storage.prefs.getInt("hd_next_index", 0))
        assertTrue(manager.getPrivateKey(expected)!!.isNotEmpty())

        // A blank key is refused before any import; without a phrase no HD account is made.
        model.importKey()
        // Checked with no waiting, so the refusal of a blank key happens before any asynchronous
        // work.
        assertEquals("Enter private key", model.uiState.value.error)
        // Clears the stored phrase, so the next createAccount has nothing to derive from.
        manager.storage.clearHdWallet()
        model.createAccount()
        // Waits until an error is set and loading has ended.
        idleUntil { model.uiState.value.error != null && !model.uiState.value.isLoading }
        assertEquals("No HD wallet. Set up a wallet first.", model.uiState.value.error)
        // Two accounts remain: the failed create added none.
        assertEquals(2, manager.getWalletAccounts().size)
    }
}
