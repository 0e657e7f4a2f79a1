/*
 * Checks the Discover tab's dApp list against HttpStandIn. When the catalogue is served, its
 * entries show and a tap opens the dApp's URL through a VIEW intent; when the catalogue file is
 * absent, the built-in list shows instead. openDiscovery stores an unfunded wallet, waits for home
 * and opens the tab before the test body runs.
 */
package com.zalvador.wallet

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import devicestubs.AndroidKeyStoreStandIn
import java.io.File
import java.nio.file.Files
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HttpStandIn

/** The discovery tab against the HTTP stand-in's dApp catalogue (stubs/http/files/sample-team). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class DiscoveryTest {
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

    private fun openDiscovery(block: () -> Unit) {
        TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntilAtLeastOneExists(hasText("Account 1"), 20_000)
            compose.onNodeWithContentDescription("Discover").performClick()
            block()
        }
    }

    @Test
    fun theTabListsTheCatalogueAndATapOpensTheDApp() = openDiscovery {
        compose.waitUntilAtLeastOneExists(hasText("Stand-in Swap"), 20_000)
        compose.onNodeWithText("Stand-in Market").assertExists()
        // A built-in entry must not appear while the served catalogue is in use.
        compose.onNodeWithText("Uniswap").assertDoesNotExist()
        compose.onNodeWithText("Stand-in Swap").performClick()
        // The last activity Robolectric recorded as started; its URL comes from the served
        // catalogue.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://swap.example.org", intent.dataString)
    }

    @Test
    fun withoutTheCatalogueFileTheBuiltInDAppsShow() {
        // The same stand-in serving a data folder that has the price table but no catalogue.
        val dir = Files.createTempDirectory("no-catalogue").toFile()
        // Only prices.txt is copied, so price requests still get answers while the catalogue file
        // is absent.
        File("stubs/http/prices.txt").copyTo(File(dir, "prices.txt"))
        // On the same port: the app's HTTP client may already be built with it.
        val port = HttpStandIn.port
        // Restarting on the saved port keeps the base URL that zalvador.http.host already holds
        // valid.
        HttpStandIn.stop()
        HttpStandIn.start(port, dir)
        try {
            openDiscovery {
                // Waits until the app has asked for dapps.json, so the request that finds no file
                // has been made before the fallback is checked.
                compose.waitUntil(20_000) { HttpStandIn.requests.any { "dapps.json" in it } }
                Thread.sleep(500)
                compose.waitUntilAtLeastOneExists(hasText("Uniswap"), 20_000)
                // The entries of the served catalogue must not show once the fallback is in use.
                compose.onNodeWithText("Stand-in Swap").assertDoesNotExist()
            }
        } finally {
            // Restarts on the same port with the default data folder, so later tests see the full
            // catalogue again.
            HttpStandIn.stop()
            HttpStandIn.start(port)
        }
    }
}
