/*
 * Drives the Manage Tokens screens in Compose under Robolectric against a wallet stored by
 * TestWallet. The tests cover adding, hiding and removing the listed token, searching cached
 * tokens and contract addresses, and importing a custom token detected from the node. Before each
 * test the app's DataStore is cleared so no chain starts hidden. Each test then stores a funded
 * wallet and deletes its token row, so the token list starts empty. The UI is found by text and
 * content description, and the DAO or HiddenChainRepository is read back to confirm each change.
 */
package com.zalvador.wallet

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.chain2.HiddenChainRepository
import app.datastore.dataStore
import app.db.statements.UserTokenDao
import app.wallet.entity.UserTokenEntity
import devicestubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HttpStandIn

/** Manage tokens against the local node's ERC-20 (stubs/chain) and the HTTP stand-in's token list (stubs/http). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class TokensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun standIns() {
            AndroidKeyStoreStandIn.install()
            HttpStandIn.start()
            System.setProperty("zalvador.http.host", HttpStandIn.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stop() = HttpStandIn.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun showAllChains() = runBlocking<Unit> {
        // Clearing every key also drops the hidden-chain set left behind by
        // addHideAndRemoveTheListedToken, whose last step hides chain 1.
        ApplicationProvider.getApplicationContext<android.content.Context>().dataStore.edit { it.clear() }
    }

    /**
     * Both helpers poll the semantics tree for up to 20 seconds, as token lists and balances
     * arrive asynchronously.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)
    private fun waitGone(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /** A funded wallet whose list of tokens is empty; returns the user-token DAO. */
    private fun walletWithoutTokens(): UserTokenDao {
        // store() upserts the token for chain 1, so deleting that row leaves the user-token list
        // empty while the wallet stays funded.
        TestWallet.store()
        return TestWallet.activity().transactionTracker.dao.database.tokenDao().also {
            runBlocking { it.delete(1, TestWallet.TOKEN) }
        }
    }

    /**
     * The first emission of the observed list is the table's current contents.
     */
    private fun userTokens(dao: UserTokenDao): List<UserTokenEntity> = runBlocking { dao.getObserveAll().first() }

    private fun openManageTokens() {
        compose.onNodeWithText("Tokens").performClick()
        compose.onNodeWithContentDescription("Manage tokens").performClick()
        waitFor("Stand-in Token")
    }

    /**
     * The first Back leaves Manage tokens and the second leaves the Tokens screen opened by
     * openManageTokens.
     */
    private fun backToHome() {
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
    }

    @Test
    fun addHideAndRemoveTheListedToken() {
        val dao = walletWithoutTokens()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("ETH")
            compose.onNodeWithText("Stand-in Token").assertDoesNotExist()
            openManageTokens()
            compose.onNodeWithText("POPULAR").assertExists()
            // Adding the POPULAR entry stores it, after which its section is headed VISIBLE.
            compose.onNodeWithContentDescription("Add").performClick()
            waitFor("VISIBLE")
            backToHome()
            waitFor("Stand-in Token")

            openManageTokens()
            // The first eye is the network row's, the second the token's.
            compose.onAllNodesWithContentDescription("Hide")[1].performClick()
            waitFor("HIDDEN")
            // Hiding keeps the single row and only turns isVisible off.
            assertEquals(listOf(false), userTokens(dao).map { it.isVisible })
            backToHome()
            waitFor("ETH")
            waitGone("Stand-in Token")

            openManageTokens()
            // Remove deletes the now-hidden row, so the HIDDEN section disappears and the table is
            // empty.
            compose.onAllNodesWithContentDescription("Remove").onFirst().performClick()
            waitGone("HIDDEN")
            assertEquals(emptyList<UserTokenEntity>(), userTokens(dao))

            // The network row hides the whole chain, where home reads it.
            compose.onNodeWithContentDescription("Hide").performClick()
            compose.waitUntilAtLeastOneExists(hasContentDescription("Show"), 20_000)
            val hidden = HiddenChainRepository(ApplicationProvider.getApplicationContext<android.content.Context>().dataStore)
            assertEquals(setOf(1L), runBlocking { hidden.hiddenChainIds.first() })
        }
    }

    @Test
    fun searchFindsCachedTokensAndPreviewsAnAddressFromTheChain() {
        walletWithoutTokens()
        ActivityScenario.launch(MainActivity::class.java).use {
            openManageTokens()
            // The search box is the only node on screen that accepts text input.
            val search = compose.onNode(hasSetTextAction())
            search.performTextReplacement("stand")
            waitFor("SEARCH RESULTS")
            waitFor("Stand-in Token")
            search.performTextReplacement("zz")
            waitFor("No tokens found")
            // The token's address is read from the node; an account's address is no ERC-20.
            search.performTextReplacement(TestWallet.TOKEN)
            // The preview shows the symbol and the address cut to its first six and last four
            // characters: 0xe78A…a8Ab.
            waitFor("STT · 0xe78A…a8Ab")
            // Node account 1 is a plain account with no contract code, so reading ERC-20 metadata
            // from it fails.
            val account = TestWallet.node().ethAccounts().send().accounts[1]
            search.performTextReplacement(account)
            waitFor("Not a valid ERC-20 on Ethereum")
        }
    }

    @Test
    fun customTokenIsDetectedFromTheNodeCheckedAndSaved() {
        val dao = walletWithoutTokens()
        ActivityScenario.launch(MainActivity::class.java).use {
            openManageTokens()
            compose.onNodeWithContentDescription("Import custom token").performClick()
            waitFor("Custom Token")
            // 0x123 is too short to be an address, which Detect reports as Invalid contract
            // address.
            compose.onNodeWithText("Contract address").performTextReplacement("0x123")
            compose.onNodeWithText("Detect").performClick()
            waitFor("Invalid contract address")
            compose.onNodeWithText("Contract address").performTextReplacement(TestWallet.TOKEN)
            compose.onNodeWithText("Detect").performClick()
            // hasText matches the field label and its value on the same node, so this waits until
            // detection has filled Symbol with STT.
            compose.waitUntilAtLeastOneExists(hasText("Symbol") and hasText("STT"), 20_000)
            compose.onNode(hasText("Name") and hasText("Stand-in Token")).assertExists()
            compose.onNode(hasText("Decimals") and hasText("18")).assertExists()
            // An emptied Symbol must block Save with a validation message.
            compose.onNodeWithText("Symbol").performTextReplacement("")
            compose.onNodeWithText("Save").performClick()
            waitFor("Symbol required")
            compose.onNodeWithText("Symbol").performTextReplacement("STT")
            compose.onNodeWithText("Save").performClick()
            waitGone("Custom Token")
            // single() also asserts that exactly one row was saved.
            val saved = userTokens(dao).single()
            assertEquals(listOf("Stand-in Token", "STT", "18", TestWallet.TOKEN),
                listOf(saved.name, saved.symbol, saved.decimals.toString(), saved.address))
        }
    }
}
