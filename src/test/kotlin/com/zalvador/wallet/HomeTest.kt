package com.zalvador.wallet

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.accounts.ui.AesKeyCipher
import app.accounts.ui.ByteUtils
import app.chain.ChainRegistry
import app.chain.ChainRepository
import app.chain2.HiddenChainRepository
import app.chain2.PriceRepository
import app.chain2.TokenRepository
import app.chain2.Web3jRegistry
import app.datastore.dataStore
import androidx.datastore.preferences.core.edit
import app.vault.EncryptedKeyMap
import app.wallet.entity.UserTokenEntity
import app.wallet.ui2.TokenViewModel
import devicestubs.AndroidKeyStoreStandIn
import java.math.BigDecimal
import java.math.BigInteger
import java.security.SecureRandom
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.MnemonicUtils
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.protocol.http.HttpService
import standin.HttpStandIn

/** Home against the local node (stubs/chain, started by .ci/run) and the HTTP stand-in (stubs/http). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class HomeTest {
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

    /** The DataStore outlives a test in the same process: start each with no hidden chain. */
    @Before
    fun showAllChains() = runBlocking<Unit> {
        // clear() removes every preference in the store, not only the hidden chains.
        ApplicationProvider.getApplicationContext<android.content.Context>().dataStore.edit { it.clear() }
    }

    /**
     * Returns the stored account's address, which the view-model test compares with state.address.
     */
    private fun storeFundedWallet() = TestWallet.store()

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    @Test
    fun homeShowsBalancesAndTotalAndHidesAChain() {
        storeFundedWallet()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Account 1").assertExists()
            waitFor("Stand-in Token")
            // 1.5 ETH at the price table's 2000 USD; the token has no price.
            waitFor("$3,000.00")
            // A long press on the ETH row starts hiding its chain, and Confirm applies it.
            compose.onNodeWithText("ETH").performTouchInput { longClick() }
            compose.onNodeWithText("Confirm").performClick()
            // Every ETH text must leave the tree before the second launch checks that the choice
            // was kept.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("ETH")).fetchSemanticsNodes().isEmpty() }
        }
        // A fresh launch must still show the token but no ETH row, so the hidden chain outlives
        // the activity.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Stand-in Token")
            compose.onNodeWithText("ETH").assertDoesNotExist()
        }
    }

    @Test
    fun allAssetsListsTheNativeCoinBeforeTheTokens() {
        storeFundedWallet()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Stand-in Token")
            // Opens the All Assets list from home.
            compose.onNodeWithText("Tokens").performClick()
            waitFor("All Assets")
            waitFor("STT")
            // Once home's rows have left with the page transition, one ETH row is left.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("ETH")).fetchSemanticsNodes().size == 1 }
            // Compares top edges in root coordinates: a smaller top is higher on screen, so ETH
            // must sit above STT.
            val eth = compose.onNodeWithText("ETH").fetchSemanticsNode().boundsInRoot.top
            val token = compose.onNodeWithText("STT").fetchSemanticsNode().boundsInRoot.top
            assertTrue(eth < token)
        }
    }

    @Test
    fun theViewModelHoldsTheNodesBalancesAndThePrice() {
        val address = storeFundedWallet()
        lateinit var activity: MainActivity
        ActivityScenario.launch(MainActivity::class.java).use { it.onActivity { a -> activity = a } }
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            val base = HttpStandIn.baseUrl.substringAfter("://")
            if (!chain.request().isHttps) return@addInterceptor chain.proceed(chain.request())
            chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().scheme("http")
                .host(base.substringBefore(':')).port(base.substringAfter(':').toInt()).build()).build())
        }.build()
        // The repositories share the activity's Room database, so the model reads the same chain
        // and token tables as the app.
        val db = activity.transactionTracker.dao.database
        // Built by hand rather than taken from the activity, so every repository uses the
        // rewriting client above.
        val model = TokenViewModel(activity.walletManager, Web3jRegistry(http), PriceRepository(http),
            HiddenChainRepository(ApplicationProvider.getApplicationContext<android.content.Context>().dataStore),
            ChainRepository(http, db.chainDao(), db.defaultChainDao()), TokenRepository(http, db.cachedTokenDao(), db.tokenDao()),
            activity.walletConnectManager)
        // Polls for up to 20 s until there is at least one non-native token and no token is
        // loading or at a zero balance. The loop stops at the deadline without failing, which
        // leaves the asserts below to report.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && model.state.value.tokens.let { t -> t.none { !it.isNative } || t.any { it.isLoading || it.balance.signum() == 0 } }) {
            ShadowLooper.idleMainLooper(); Thread.sleep(100)
        }
        val state = model.state.value
        assertEquals(address, state.address)
        val eth = state.tokens.single { it.isNative }
        val token = state.tokens.single { !it.isNative }
        // compareTo ignores scale, so 1.5 and 1.50 count as equal, which equals would not allow.
        assertEquals(0, BigDecimal("1.5").compareTo(eth.balance))
        assertEquals(2000.0, eth.priceUsd, 0.0)
        // 1.5 ETH at 2000 USD gives 3000, with a small tolerance for floating-point error.
        assertEquals(3000.0, eth.totalUsd, 1e-9)
        assertEquals(0, BigDecimal("250").compareTo(token.balance))
        // distinct collapses the chain ids to one entry per chain, so every token in the state
        // must come from chain 1.
        assertEquals(listOf(1L), state.tokens.map { it.chain.chainId }.distinct())
    }

    @Test
    fun withTheHttpStandInStoppedTheBuiltInChainsShow() {
        HttpStandIn.stop()
        try {
            storeFundedWallet()
            ActivityScenario.launch(MainActivity::class.java).use {
                for (chain in ChainRegistry.chains) waitFor(chain.symbol)
            }
        } finally {
            standIns()
        }
    }
}

