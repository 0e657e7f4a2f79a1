/*
 * Drives MainActivity under Robolectric against the local node and HttpStandIn to check the
 * activity tab, the bottom bar and the transaction tracker. Each test goes through launch, which
 * stores an unfunded wallet, waits for the home screen and hands over the live activity. Real
 * transfers are then sent on the node through send and handed to activity.transactionTracker as
 * PendingTx entries. Status is checked both on screen and in the tracker's transactions table,
 * which stored reads directly, while until pumps the main looper so the tracker's main-thread work
 * can run.
 */
package com.zalvador.wallet

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import app.chain.ChainInfo
import app.transactions.PendingTx
import app.transactions.TransactionStatus
import app.transactions.TransactionTracker
import devicestubs.AndroidKeyStoreStandIn
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowLooper
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.protocol.core.methods.request.Transaction
import standin.HttpStandIn

/** The activity tab and the bottom bar, with real transfers on the local node (to its accounts[4]). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun standIns() {
            AndroidKeyStoreStandIn.install()
            HttpStandIn.start()
            System.setProperty("zalvador.http.host", HttpStandIn.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stop() = HttpStandIn.stop()

        val ETHEREUM = ChainInfo(1, "Ethereum", "ETH", "http://127.0.0.1:8545", explorerUrl = "https://etherscan.io", coinGeckoId = "ethereum")
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Waits up to 20 s for any node whose text matches and fails the test with a timeout
     * otherwise.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    /** Sends [tx] on the node from its account [from] (0 unless given) and returns the hash and both addresses. */
    private fun send(tx: (String, String) -> Transaction, from: Int = 0): Triple<String, String, String> {
        // A fresh client for each call, shut down once the hash is in, so no connection is left
        // open between sends.
        val node = TestWallet.node()
        val accounts = node.ethAccounts().send().accounts
        // The node sends from one of its own accounts; check turns a JSON-RPC error into a failure
        // carrying the node's message instead of going on with a null hash.
        val hash = node.ethSendTransaction(tx(accounts[from], accounts[4])).send().also { check(it.error == null) { it.error.message } }.transactionHash
        node.shutdown()
        // Returned as (hash, sender, recipient) for destructuring; the recipient is accounts[4]
        // whatever from is.
        return Triple(hash, accounts[from], accounts[4])
    }

    /**
     * A plain ether transfer with the 21000 gas a value transfer costs; the null nonce and gas
     * price leave both to the node. Example: 10_000_000_000_000_000 wei is the 0.01 ETH the first
     * test waits for on screen.
     */
    private fun transfer(wei: Long) = send({ from, to ->
        Transaction.createEtherTransaction(from, null, null, BigInteger.valueOf(21000), to, BigInteger.valueOf(wei))
    })

    private fun launch(block: (MainActivity) -> Unit) {
        // The wallet must exist before launch: with none, the app opens on onboarding and Account
        // 1 never shows.
        TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Account 1")
            // onActivity runs its block on the main thread; keeping the instance lets the test
            // body call into it afterwards.
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            block(activity)
        }
    }

    @Test
    fun aTrackedTransferShowsItsRowTurnsConfirmedAndOpensTheExplorer() = launch { activity ->
        compose.onNodeWithContentDescription("Activity").performClick()
        // The empty state proves the list starts empty, so the row found next comes from the
        // tracked transfer.
        waitFor("No transactions yet")
        val (hash, from, to) = transfer(10_000_000_000_000_000)
        // Tracking is what puts the row on screen; the hash comes from the node, so a receipt
        // exists to be read later.
        activity.transactionTracker.trackTransaction(PendingTx(hash, ETHEREUM, from, to, "0.01", "ETH"))
        waitFor("0.01 ETH")
        compose.onNodeWithText("Send").assertExists()
        // The subtitle is the chain name and the recipient cut to its first 6 and last 4
        // characters, e.g. 0x1234...abcd.
        compose.onNodeWithText("Ethereum \u00b7 ${to.take(6)}...${to.takeLast(4)}").assertExists()
        // Pull to refresh reads the node's receipt at once.
        compose.onRoot().performTouchInput { swipeDown() }
        waitFor("Confirmed")
        // Opens the transfer's detail view, where the explorer link and the Network row appear.
        compose.onNodeWithText("Send").performClick()
        waitFor("View on Etherscan.io")
        compose.onNodeWithText("Network").assertExists()
        // Tapping the shortened hash must copy the full hash, which is read back from the platform
        // ClipboardManager.
        compose.onNodeWithText("${hash.take(6)}...${hash.takeLast(4)}").performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals(hash, clipboard.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithText("View on Etherscan.io").performClick()
        // Robolectric records started activities instead of launching them; the next one recorded
        // must be the explorer's VIEW intent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://etherscan.io/tx/$hash", intent.dataString)
    }

    @Test
    fun theTabsSwitchWithoutStackingDuplicates() = launch { activity ->
        for (tab in listOf("Activity", "Discover", "Activity", "Discover")) compose.onNodeWithContentDescription(tab).performClick()
        waitFor("Popular")
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Account 1")
        compose.onNodeWithText("Popular").assertDoesNotExist()
    }

    @Test
    fun receiptsMarkMinedTransfersConfirmedAndRevertedOnesFailedInMemoryAndInTheTable() = launch { activity ->
        val tracker = activity.transactionTracker
        // A 1-wei transfer, shown with 18 decimals as 0.000000000000000001 ETH.
        val (ok, from, to) = transfer(1)
        // accounts[4] holds no stand-in token: a transfer of it reverts and is mined with status 0.
        val call = FunctionEncoder.encode(Function("transfer", listOf(Address(from), Uint256(BigInteger.TEN.pow(30))), emptyList()))
        // Only the hash is kept; this call is sent from accounts[4] to TestWallet.TOKEN with a gas
        // limit of 100000.
        val (reverted) = send({ f, _ -> Transaction.createFunctionCallTransaction(f, null, null, BigInteger.valueOf(100000), TestWallet.TOKEN, call) }, 4)
        tracker.trackTransaction(PendingTx(ok, ETHEREUM, from, to, "0.000000000000000001", "ETH"))
        // isContractCall marks the token call, and the amount is 0 because no ether moves.
        tracker.trackTransaction(PendingTx(reverted, ETHEREUM, to, TestWallet.TOKEN, "0", "ETH", isContractCall = true))
        // Both rows must first reach the table as PENDING, so the SUCCESS and FAILED checked later
        // come from the receipts and not from the insert.
        until { stored(tracker, ok) == "PENDING" && stored(tracker, reverted) == "PENDING" }
        // resumePending is awaited here, so the in-memory list is already updated when it is read
        // next; the table is then polled again with until.
        runBlocking { tracker.resumePending() }
        val status = tracker.recentTxs.value.associate { it.hash to it.status }
        assertEquals(TransactionStatus.SUCCESS, status[ok])
        assertEquals(TransactionStatus.FAILED, status[reverted])
        until { stored(tracker, ok) == "SUCCESS" && stored(tracker, reverted) == "FAILED" }
    }

    /**
     * Reads the status column straight through the Room database's SQLite helper, apart from the
     * tracker's own flows; returns null when no row has that hash.
     */
    private fun stored(tracker: TransactionTracker, hash: String): String? =
        tracker.dao.database.openHelper.readableDatabase.query("SELECT status FROM transactions WHERE hash = ?", arrayOf(hash))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Polls every 100 ms for at most 10 s, idling the main looper each round so queued main-thread
     * work runs, and fails with a message once the deadline passes.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Condition still not satisfied" }
            ShadowLooper.idleMainLooper(); Thread.sleep(100)
        }
    }
}
