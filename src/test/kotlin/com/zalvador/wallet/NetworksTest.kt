package com.zalvador.wallet

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.datastore.dataStore
import devicestubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HttpStandIn

/**
 * The networks list and the add-network form against the local node (the RPC probe) and the HTTP
 * stand-in (the chain list and ethereum-lists' metadata). The list is opened from home's settings, as the app opens it.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class NetworksTest {
    companion object {
        const val NODE = "http://127.0.0.1:8545"

        @BeforeClass @JvmStatic
        fun standIns() {
            AndroidKeyStoreStandIn.install()
            HttpStandIn.start()
            System.setProperty("zalvador.http.host", HttpStandIn.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stop() = HttpStandIn.stop()
    }

    /**
     * The rule launches no activity of its own. Each test starts MainActivity through
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The DataStore outlives a test in the same process: start each with no hidden chain. */
    @Before
    fun showAllChains() = runBlocking<Unit> {
        ApplicationProvider.getApplicationContext<android.content.Context>().dataStore.edit { it.clear() }
    }

    /**
     * Waits up to 20 s (20_000 ms) for at least one node with the text.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    /** The form's text fields in order: name, RPC URL, chain ID, symbol, explorer URL. */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /** Launches MainActivity on home and opens the networks list from settings. */
    private fun openNetworks(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also {
            compose.onNodeWithContentDescription("Settings").performClick()
            // Settings composes only after the click, so its "Networks" row has to appear before
            // it can be tapped.
            waitFor("Networks")
            compose.onNodeWithText("Networks").performClick()
        }

    @Test
    fun switchingEthereumOffRemovesItsRowFromHome() {
        TestWallet.store()
        openNetworks().use {
            waitFor("Ethereum")
            // Chains are listed by chain ID, so Ethereum's switch comes first.
            compose.onAllNodes(isToggleable())[0].performClick()
            // assertIsOff throws until the switch redraws, so runCatching turns the assertion into
            // a polling condition.
            compose.waitUntil(10_000) { runCatching { compose.onAllNodes(isToggleable())[0].assertIsOff() }.isSuccess }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Stand-in Token")
            compose.onNodeWithText("ETH").assertDoesNotExist()
        }
    }

    @Test
    fun addingTheNodeFillsItsMetadataAndDeletingItBringsTheListBack() {
        TestWallet.store(funded = false)
        openNetworks().use {
            waitFor("Ethereum")
            compose.onNodeWithContentDescription("Add Network").performClick()
            // Only the RPC URL (field 1) is typed. The probe's answer fills the chain ID field
            // (index 2) with "1".
            field(1).performTextInput(NODE)
            waitFor("Connected — Chain ID: 1")
            waitFor("Ethereum Mainnet")
            field(2).assert(hasText("1"))
            compose.onNodeWithText("Save Network").performClick()
            // Back on the list, the stored chain replaces the loaded one of the same chain ID.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Save Network")).fetchSemanticsNodes().isEmpty() }
            waitFor("Ethereum Mainnet")
            compose.waitUntilAtLeastOneExists(hasContentDescription("Delete"), 20_000)
            compose.onNodeWithContentDescription("Delete").performClick()
            // Deleting the stored chain brings back the loaded "Ethereum" row. No stored row, and
            // so no Delete button, is left.
            waitFor("Ethereum")
            compose.onNodeWithText("Ethereum Mainnet").assertDoesNotExist()
            compose.onNodeWithContentDescription("Delete").assertDoesNotExist()
        }
    }

    @Test
    fun saveChecksTheNameTheChainIdAgainstTheRpcAndTheScheme() {
        TestWallet.store(funded = false)
        openNetworks().use {
            waitFor("Ethereum")
            compose.onNodeWithContentDescription("Add Network").performClick()
            compose.onNodeWithText("Save Network").performClick()
            waitFor("Network name is required")
            field(0).performTextInput("Polygon")
            // The chain ID goes in before the URL. The mismatch message below shows that the typed
            // 137 is kept after the probe answers 1.
            field(2).performTextInput("137")
            field(1).performTextInput(NODE)
            // Save is tapped only after the probe answers, so the check compares against the RPC's
            // chain ID.
            waitFor("Connected — Chain ID: 1")
            compose.onNodeWithText("Save Network").performClick()
            waitFor("Chain ID mismatch: RPC returned 1, you entered 137")
            // The whole URL is replaced. Only the scheme differs from a valid entry.
            field(1).performTextReplacement("ftp://example.com")
            compose.onNodeWithText("Save Network").performClick()
            waitFor("RPC URL must start with http:// or https://")
        }
    }
}
