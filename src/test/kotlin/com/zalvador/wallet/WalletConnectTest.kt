/*
 * Exercises WalletConnect end to end, with a DApp object playing the dApp side. The DApp produces
 * the pairing URI, proposals and JSON-RPC requests, and records the sessions, responses,
 * rejections, deletions and events it receives. Each test stores a wallet with TestWallet,
 * launches MainActivity and pairs by pasting the URI. It then answers prompts through the Compose
 * UI and checks what the dApp recorded. Waits on the dApp's records use waitUntil, which advances
 * the main looper's clock as it polls. Signatures are checked by recovering the signer, and
 * transactions by reading them back from the local node.
 */
package com.zalvador.wallet

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.valtatix.android.Core
import com.valtatix.standin.DApp
import com.valtatix.walletkit.client.Wallet
import devicestubs.AndroidKeyStoreStandIn
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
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
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import standin.HttpStandIn

/** WalletConnect through the SDK stand-in's dApp side, the local node and the HTTP stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class WalletConnectTest {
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

    /**
     * JUnit 4 makes a new instance for each test, so each test gets a fresh dApp with empty
     * records.
     */
    private val dapp = DApp(Core.Model.AppMetaData("Stand-in Swap", "Swaps tokens", "https://swap.example", emptyList(), null))

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    /** Moves the main looper's clock on too: the view model waits with delay() on the main thread. */
    private fun waitUntil(condition: () -> Boolean) =
        compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); condition() }

    private fun openWalletConnect() {
        compose.onNodeWithText("Connect").performClick()
        waitFor("No Active Sessions")
    }

    /**
     * Paste URI opens a text field, the only node accepting text input, and Connect submits what
     * was typed into it.
     */
    private fun pasteUri(uri: String) {
        compose.onNodeWithContentDescription("Paste URI").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement(uri)
        compose.onNodeWithText("Connect").performClick()
    }

    /** Home's "Connect", then the dApp's URI pasted and its eip155:1 proposal approved; returns the session topic. */
    private fun connect(): String {
        openWalletConnect()
        // waitForIdle lets the pasted pairing be processed before the dApp sends its proposal.
        pasteUri(dapp.pairingUri())
        compose.waitForIdle()
        // Proposes chain eip155:1 with personal_sign and chainChanged; the Connect click then
        // approves it on the wallet's prompt.
        dapp.propose(mapOf("eip155" to Wallet.Model.Namespace.Proposal(listOf("eip155:1"), listOf("personal_sign"), listOf("chainChanged"))))
        waitFor("Connection Request")
        compose.onNodeWithText("Connect").performClick()
        // The session reaches the dApp only after the approval is sent, which may wait on delays
        // in the view model, hence the looper-advancing wait.
        waitUntil { dapp.sessions.isNotEmpty() }
        waitFor("Active Sessions")
        return dapp.sessions.single().topic
    }

    /**
     * Polls until the dApp has a response for the id that request() returned; the tests cast it to
     * JsonRpcResult or JsonRpcError depending on the outcome they expect.
     */
    private fun answer(id: Long): Wallet.Model.JsonRpcResponse {
        waitUntil { dapp.responses[id] != null }
        return dapp.responses.getValue(id)
    }

    @Test
    fun pairApproveListAndDisconnect() {
        val address = TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            connect()
            // Session accounts use CAIP-10 ids: namespace, chain reference and address, such as
            // eip155:1:0x….
            assertTrue("eip155:1:$address" in dapp.sessions.single().namespaces.getValue("eip155").accounts)
            waitFor("Stand-in Swap")
            waitFor("Connected to Stand-in Swap")
            compose.onNodeWithContentDescription("Disconnect").performClick()
            waitFor("Disconnect?")
            compose.onNodeWithText("Disconnect").performClick()
            waitFor("No Active Sessions")
            assertTrue(dapp.sessions.isEmpty())
            // Disconnecting must send exactly one session delete.
            assertEquals(1, dapp.deleted.size)
        }
    }

    @Test
    fun rejectingAProposalAnswersUserRejected() {
        TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            openWalletConnect()
            pasteUri(dapp.pairingUri())
            compose.waitForIdle()
            dapp.propose(mapOf("eip155" to Wallet.Model.Namespace.Proposal(listOf("eip155:1"), emptyList(), emptyList())))
            waitFor("Connection Request")
            compose.onNodeWithText("Reject").performClick()
            waitUntil { dapp.rejected.isNotEmpty() }
            assertEquals("User rejected", dapp.rejected.single().reason)
            assertTrue(dapp.sessions.isEmpty())
        }
    }

    @Test
    fun personalSignApprovedRecoversToTheWalletAndRejectedAnswers4001() {
        val address = TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            val topic = connect()
            val message = "Sign in to Stand-in Swap"
            // personal_sign params are the message's UTF-8 bytes as 0x-hex, then the signing
            // address.
            val params = JSONArray(listOf(Numeric.toHexString(message.toByteArray()), address)).toString()
            val signed = dapp.request(topic, "eip155:1", "personal_sign", params)
            waitFor(message)
            compose.onNodeWithText("Approve").performClick()
            // The 65-byte signature is r (bytes 0–31), s (32–63) and v (byte 64); recovering it
            // over the prefixed message gives the signer's public key.
            val signature = Numeric.hexStringToByteArray((answer(signed) as Wallet.Model.JsonRpcResponse.JsonRpcResult).result)
            val key = Sign.signedPrefixedMessageToKey(message.toByteArray(),
                Sign.SignatureData(signature[64], signature.copyOfRange(0, 32), signature.copyOfRange(32, 64)))
            // Keys.getAddress returns 40 lowercase hex digits without 0x, hence the prefix and the
            // lowercased wallet address.
            assertEquals(address.lowercase(), "0x" + Keys.getAddress(key))
            waitFor("Message signed")

            val rejected = dapp.request(topic, "eip155:1", "personal_sign", params)
            waitFor(message)
            compose.onNodeWithText("Reject").performClick()
            val error = answer(rejected) as Wallet.Model.JsonRpcResponse.JsonRpcError
            // 4001 is the EIP-1193 code for a request the user rejected.
            assertEquals(4001, error.code)
            assertEquals("User rejected", error.message)
        }
    }

    @Test
    fun sendTransactionReachesTheNode() {
        val address = TestWallet.store()
        val node = TestWallet.node()
        val recipient = node.ethAccounts().send().accounts[3]
        ActivityScenario.launch(MainActivity::class.java).use {
            val topic = connect()
            // The value is 10^15 wei (0.001 ETH), sent as 0x38d7ea4c68000; TestWallet.store()
            // funded the wallet with 1.5 ETH.
            val tx = JSONObject(mapOf("from" to address, "to" to recipient, "value" to Numeric.toHexStringWithPrefix(BigInteger.TEN.pow(15))))
            val id = dapp.request(topic, "eip155:1", "eth_sendTransaction", JSONArray(listOf(tx)).toString())
            // The approval prompt shows the method name.
            waitFor("eth_sendTransaction")
            compose.onNodeWithText("Approve").performClick()
            // The result is the transaction hash, and looking it up on the node confirms the
            // transaction reached it with the right recipient.
            val hash = (answer(id) as Wallet.Model.JsonRpcResponse.JsonRpcResult).result
            assertEquals(recipient.lowercase(), node.ethGetTransactionByHash(hash).send().transaction.get().to.lowercase())
        }
        // Shut down only after the scenario, because the hash lookup above needs the client.
        node.shutdown()
    }

    @Test
    fun switchChainAnswersNullForAKnownChainAnd4902OtherwiseAndAnAddedChainIsKnown() {
        TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            val topic = connect()
            // chainId 0x1 is chain 1, which the wallet knows; 0x2a below is chain 42.
            val known = dapp.request(topic, "eip155:1", "wallet_switchEthereumChain", """[{"chainId":"0x1"}]""")
            // A successful switch answers JSON null, which the result carries as the string
            // "null".
            assertEquals("null", (answer(known) as Wallet.Model.JsonRpcResponse.JsonRpcResult).result)
            // The answer goes out before the event.
            waitUntil { dapp.events.isNotEmpty() }
            assertEquals("chainChanged", dapp.events.single().event.name)
            assertEquals("eip155:1", dapp.events.single().chainId)
            val unknown = dapp.request(topic, "eip155:1", "wallet_switchEthereumChain", """[{"chainId":"0x2a"}]""")
            val error = answer(unknown) as Wallet.Model.JsonRpcResponse.JsonRpcError
            // 4902 is the EIP-3326 code for a chain the wallet does not recognize.
            assertEquals(4902, error.code)
            assertEquals("Unrecognized chain ID", error.message)
            // Added through "Add Network", the chain is then known.
            val add = dapp.request(topic, "eip155:1", "wallet_addEthereumChain",
                """[{"chainId":"0x2a","chainName":"Kovan","nativeCurrency":{"symbol":"KETH","decimals":18},"rpcUrls":["https://kovan.example"]}]""")
            waitFor("Kovan")
            // "Add Network" is on more than one node, and the last one is clicked to confirm.
            compose.onAllNodesWithText("Add Network").onLast().performClick()
            assertEquals("null", (answer(add) as Wallet.Model.JsonRpcResponse.JsonRpcResult).result)
            val switched = dapp.request(topic, "eip155:1", "wallet_switchEthereumChain", """[{"chainId":"0x2a"}]""")
            assertEquals("null", (answer(switched) as Wallet.Model.JsonRpcResponse.JsonRpcResult).result)
        }
    }

    @Test
    fun aTransactionOnAnUnknownChainOffersTheFetchedChainThenTheRequest() {
        TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            val topic = connect()
            // Chain eip155:10 is not among the wallet's chains, so its details (OP Mainnet) are
            // fetched and offered before the request is shown.
            val id = dapp.request(topic, "eip155:10", "eth_sendTransaction", """[{"to":"0x0000000000000000000000000000000000000001"}]""")
            waitFor("OP Mainnet")
            compose.onAllNodesWithText("Add Network").onLast().performClick()
            waitFor("eth_sendTransaction")
            compose.onNodeWithText("Reject").performClick()
            // After the chain is added the request still goes through the normal prompt, and
            // rejecting it answers 4001.
            assertEquals(4001, (answer(id) as Wallet.Model.JsonRpcResponse.JsonRpcError).code)
        }
    }

    @Test
    fun aBadUriAndAFailedPairingShowTheirMessages() {
        TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            openWalletConnect()
            pasteUri("not a link")
            waitFor("Invalid WalletConnect URI")
            // A well-formed URI with version 1 gets past parsing and fails at pairing; the message
            // quotes both the version and the whole URI.
            pasteUri("wc:abc@1?relay-protocol=irn")
            waitFor("Unsupported pairing version '1': wc:abc@1?relay-protocol=irn")
        }
    }
}
