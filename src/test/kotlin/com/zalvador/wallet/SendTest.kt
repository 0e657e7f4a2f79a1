/*
 * Sends ETH and a token through the app against a local node reached through TestWallet.node(),
 * and checks the outcome by reading balances on the node itself. A final test checks SendState's
 * token filtering and gas limits on their own, with no UI. Tests enter the flow either from home's
 * Send button or through openSendTo, which swaps the activity's content for WalletApp on the
 * send?address= route. pickAndEnter then walks the picker and amount keypad, and confirm finishes
 * review and returns the hash held by the activity's transactionTracker. Recipient balances are
 * measured as before/after differences because the node's accounts persist across tests.
 */
package com.zalvador.wallet

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.chain.ChainInfo
import app.transfer.InputField
import app.transfer.SendState
import app.wallet.ui2.ChainTokenState
import devicestubs.AndroidKeyStoreStandIn
import java.math.BigDecimal
import java.math.BigInteger
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.utils.Numeric
import standin.HttpStandIn

/** Send against the local node (stubs/chain): ETH to the node's account 1, tokens to its account 2. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class SendTest {
    companion object {
        @BeforeClass @JvmStatic
        fun standIns() {
            AndroidKeyStoreStandIn.install()
            HttpStandIn.start()
            System.setProperty("zalvador.http.host", HttpStandIn.baseUrl)
        }

        /**
         * Stops the server after the last test.
         */
        @AfterClass @JvmStatic
        fun stop() = HttpStandIn.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Waits up to 20 seconds for any node with exactly this text.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    private fun keys(text: String) = text.forEach { compose.onNodeWithText(it.toString()).performClick() }

    /**
     * The node's own accounts, in the order eth_accounts returns them.
     */
    private fun nodeAccount(i: Int): String = TestWallet.node().ethAccounts().send().accounts[i]

    private fun ethBalance(address: String): BigInteger =
        TestWallet.node().ethGetBalance(address, DefaultBlockParameterName.LATEST).send().balance

    /**
     * Encodes balanceOf(address), runs it as an eth_call against TestWallet.TOKEN, and turns the
     * hex result into a BigInteger in the token's base units.
     */
    private fun tokenBalance(address: String): BigInteger {
        val call = FunctionEncoder.encode(Function("balanceOf", listOf(Address(address)), emptyList()))
        val result = TestWallet.node().ethCall(Transaction.createEthCallTransaction(address, TestWallet.TOKEN, call), DefaultBlockParameterName.LATEST).send().value
        return Numeric.toBigInt(result)
    }

    /** Opens the route send?address=[recipient] once home has loaded the chain registry, as when reached from home. */
    private fun openSendTo(recipient: String, block: (MainActivity) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Stand-in Token")
            lateinit var activity: MainActivity
            scenario.onActivity {
                activity = it
                // Replaces home's composition with a fresh WalletApp that starts on the route.
                // This runs on the main thread inside onActivity.
                it.setContent { WalletApp(it, "send?address=$recipient") }
            }
            // block runs outside onActivity so it can wait on the Compose rule without blocking
            // the main thread.
            block(activity)
        }

    /** Picks [symbol] once the picker shows its balance, then enters [amount] and continues. */
    private fun pickAndEnter(symbol: String, balance: String, amount: String) {
        waitFor("Search tokens and NFTs")
        // Waits for the balance line, e.g. "250 STT". The picker lists only funded tokens, so
        // picking before the balance loads could find no row.
        waitFor("$balance $symbol")
        compose.onNodeWithText(symbol).performClick()
        waitFor("Continue")
        keys(amount)
        compose.onNodeWithText("Continue").performClick()
        // "Recipient Address" appears only once the amount step accepts the entry.
        waitFor("Recipient Address")
    }

    /** Reviews and confirms; returns the hash the tracker holds for the sent transaction. */
    private fun confirm(activity: MainActivity): String {
        compose.onNodeWithText("Review Transaction").performClick()
        waitFor("Confirm")
        compose.onNodeWithText("Confirm").performClick()
        waitFor("Transaction sent")
        // The tracker's last entry is the transaction just sent, and the success screen shows that
        // same hash.
        val hash = activity.transactionTracker.recentTxs.value.last().hash
        compose.onNodeWithText(hash).assertExists()
        return hash
    }

    @Test
    fun sendsEthFromHomeToTheNodesAccount1() {
        TestWallet.store()
        val recipient = nodeAccount(1)
        val before = ethBalance(recipient)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            waitFor("Send")
            compose.onNodeWithText("Send").performClick()
            waitFor("Search tokens and NFTs")
            // 1.5 ETH is the balance a funded TestWallet.store gives.
            waitFor("1.5 ETH")
            compose.onNodeWithText("ETH").performClick()
            waitFor("Continue")
            // More than the balance stays on the amount step
            keys("2")
            compose.onNodeWithText("Continue").performClick()
            compose.onNodeWithText("Recipient Address").assertDoesNotExist()
            // Deletes the "2" and types ".4", making the amount 0.4.
            keys("\u232b.4")
            compose.onNodeWithText("Continue").performClick()
            waitFor("Recipient Address")
            // "0x123" is too short, so the error shows while typing, before any submit.
            compose.onNode(hasSetTextAction()).performTextInput("0x123")
            compose.onNodeWithText("Enter a valid 0x address").assertExists()
            compose.onNode(hasSetTextAction()).performTextReplacement(recipient)
            compose.onNodeWithText("Enter a valid 0x address").assertDoesNotExist()
            val hash = confirm(activity)
            assertTrue(hash.startsWith("0x"))
            // 0.4 ETH is 400000000000000000 wei. The recipient pays no fee, so its gain equals the
            // amount exactly.
            assertEquals(BigInteger("400000000000000000"), ethBalance(recipient) - before)
        }
    }

    @Test
    fun theAddressRouteFillsTheRecipientAndSendsTokensToTheNodesAccount2() {
        TestWallet.store()
        val recipient = nodeAccount(2)
        val before = tokenBalance(recipient)
        openSendTo(recipient) { activity ->
            pickAndEnter("STT", "250", "12.5")
            // The route's address is already in the recipient field.
            compose.onNode(hasSetTextAction() and hasText(recipient)).assertExists()
            confirm(activity)
            // 12.5 STT in base units is 12.5 × 10^18.
            assertEquals(BigInteger("12500000000000000000"), tokenBalance(recipient) - before)
        }
    }

    @Test
    fun twoTapsOnConfirmBeforeTheScreenRedrawsSendOnce() {
        TestWallet.store()
        val recipient = nodeAccount(3)
        val before = ethBalance(recipient)
        openSendTo(recipient) { activity ->
            pickAndEnter("ETH", "1.5", "0.1")
            compose.onNodeWithText("Review Transaction").performClick()
            waitFor("Confirm")
            // Takes the button's OnClick action directly and calls it twice in one UI-thread
            // block. No recomposition can disable the button between the two calls.
            val tap = compose.onNodeWithText("Confirm").fetchSemanticsNode().config[SemanticsActions.OnClick].action!!
            compose.runOnUiThread { tap(); tap() }
            waitFor("Transaction sent")
            // A second send would land within the node's instant mining.
            Thread.sleep(2_000)
            // Only one transaction was tracked.
            assertEquals(1, activity.transactionTracker.recentTxs.value.size)
            // 0.1 ETH arrived once (10^17 wei), not twice.
            assertEquals(BigInteger("100000000000000000"), ethBalance(recipient) - before)
        }
    }

    @Test
    fun aNodeErrorShowsTransactionFailedAndIsTrackedUnderAFailedHash() {
        // Tokens but no ETH for gas: the node refuses the transfer
        val address = TestWallet.store(funded = false)
        // Zero ETH and 5 × 10^18 token base units, which the picker shows as "5 STT".
        TestWallet.fund(address, BigInteger.ZERO, BigInteger("5000000000000000000"))
        val recipient = nodeAccount(2)
        val before = tokenBalance(recipient)
        openSendTo(recipient) { activity ->
            pickAndEnter("STT", "5", "1")
            compose.onNodeWithText("Review Transaction").performClick()
            waitFor("Confirm")
            compose.onNodeWithText("Confirm").performClick()
            waitFor("Transaction failed")
            // A send the node refuses is still tracked, under a hash starting with "failed_".
            assertTrue(activity.transactionTracker.recentTxs.value.last().hash.startsWith("failed_"))
            // The recipient's token balance is unchanged.
            assertEquals(before, tokenBalance(recipient))
        }
    }

    @Test
    fun thePickerListsOnlyFundedTokensFilteredByChainAndCaseSensitiveSearch() {
        val eth = ChainInfo(1, "Ethereum", "ETH", "", explorerUrl = "", coinGeckoId = "ethereum")
        val bnb = ChainInfo(56, "BNB Chain", "BNB", "", explorerUrl = "", coinGeckoId = "binancecoin")
        // Two funded tokens on chain 1 (ETH at 1, STT at 10) and BNB at zero on chain 56.
        val tokens = listOf(
            ChainTokenState(eth, balance = BigDecimal.ONE),
            ChainTokenState(eth, false, "0x1", "Stand-in Token", "STT", balance = BigDecimal.TEN),
            ChainTokenState(bnb, balance = BigDecimal.ZERO),
        )
        // Every other field is empty, zero, false or null, so only the tokens and the later copy()
        // overrides drive the derived values.
        val state = SendState(tokens, false, null, "", null, InputField.AMOUNT, emptyList(), "", "", "",
            BigInteger.ZERO, BigDecimal.ZERO, false, false, null, null, false)
        // chains keeps only chains with a funded token, so BNB's zero balance drops chain 56.
        assertEquals(listOf(eth), state.chains)
        // The zero-balance BNB entry is left out, leaving ETH and STT.
        assertEquals(2, state.filteredTokens.size)
        assertEquals(listOf("STT"), state.copy(searchQuery = "Stand").filteredTokens.map { it.displaySymbol })
        // "stand" matches nothing while "Stand" matches STT, so search is case-sensitive.
        assertTrue(state.copy(searchQuery = "stand").filteredTokens.isEmpty())
        // Filtering to BNB gives nothing, since its only entry is unfunded.
        assertTrue(state.copy(filterChain = bnb).filteredTokens.isEmpty())
        // The fee's gas: 21000 for the native coin, 65000 for an ERC-20 transfer
        assertEquals(BigInteger.valueOf(21000), state.copy(selectedToken = tokens[0]).gasLimit)
        assertEquals(BigInteger.valueOf(65000), state.copy(selectedToken = tokens[1]).gasLimit)
    }
}
