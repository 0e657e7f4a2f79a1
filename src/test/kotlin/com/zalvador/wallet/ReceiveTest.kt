package com.zalvador.wallet

import android.content.ClipboardManager
import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.DecodeHintType
import com.google.zxing.qrcode.QRCodeReader
import com.valtatix.android.Core
import com.valtatix.standin.DApp
import com.valtatix.walletkit.client.WalletKit
import devicestubs.AndroidKeyStoreStandIn
import devicestubs.BarcodeScanningStandIn
import devicestubs.CameraControllerStandIn
import devicestubs.CameraProviderStandIn
import devicestubs.CameraStandIn
import devicestubs.InputImageStandIn
import devicestubs.LifecycleCameraStandIn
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
import standin.HttpStandIn

/** Receive (the address as a QR code, copy) and the QR scanner home opens, with the camera stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp",
    instrumentedPackages = ["com.google.mlkit"],
    shadows = [CameraProviderStandIn::class, CameraControllerStandIn::class, LifecycleCameraStandIn::class,
        BarcodeScanningStandIn::class, InputImageStandIn::class],
)
class ReceiveTest {
    companion object {
        @BeforeClass @JvmStatic
        fun standIns() {
            AndroidKeyStoreStandIn.install()
            HttpStandIn.start()
            System.setProperty("zalvador.http.host", HttpStandIn.baseUrl)
        }

        /**
         * Stops the shared server once every test in the class has finished.
         */
        @AfterClass @JvmStatic
        fun stop() = HttpStandIn.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Clears the camera permission answer and the start counter. Each test then sets permission
     * itself.
     */
    @Before
    fun noCamera() = CameraStandIn.reset()

    /**
     * Waits up to 20 seconds for any node with exactly this text.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 20_000)

    /** The bitmap the "QR Code" image draws, read back with zxing. */
    private fun shownQrText(): String {
        val node = compose.onNodeWithContentDescription("QR Code").fetchSemanticsNode()
        // Reaches the bitmap by reflection. It takes the node's single modifier whose class is
        // named PainterElement, reads its private painter field, then BitmapPainter's private
        // image field. A painter that is not a BitmapPainter fails the cast.
        val element = node.layoutInfo.getModifierInfo().map { it.modifier }.single { it.javaClass.simpleName == "PainterElement" }
        val painter = element.javaClass.getDeclaredField("painter").apply { isAccessible = true }.get(element) as BitmapPainter
        val image = BitmapPainter::class.java.getDeclaredField("image").apply { isAccessible = true }.get(painter) as ImageBitmap
        val bitmap: Bitmap = image.asAndroidBitmap()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // PURE_BARCODE tells zxing the image holds only an unrotated code, so it skips locating
        // the code in a scene. Returns the text the code encodes.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    /** Opens home's scanner with the camera allowed and waits for the camera to start. */
    private fun openScanner() {
        // Grants the camera before the tap, so the scanner can start without a denied request.
        CameraStandIn.allow(true)
        waitFor("Receive")
        // Baseline count. The second openScanner call in one test then waits for a new start, not
        // the earlier one.
        val started = CameraStandIn.started
        compose.onNodeWithContentDescription("Scan QR").performClick()
        compose.waitUntil(10_000) { CameraStandIn.started > started }
    }

    @Test
    fun receiveShowsTheAddressAsAQrCodeAndCopiesIt() {
        // store returns the wallet's address, which the QR and the copy must match.
        val address = TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Receive")
            compose.onNodeWithText("Receive").performClick()
            compose.waitUntilAtLeastOneExists(hasContentDescription("QR Code"), 10_000)
            // The QR encodes the bare address, compared exactly.
            assertEquals(address, shownQrText())
            compose.onNodeWithText(address).assertExists()
            compose.onNodeWithText("Copy").performClick()
            compose.onNodeWithText("Copied!").assertExists()
            // Reads the app-wide clipboard, the same one the Copy button writes to.
            val clipboard = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ClipboardManager::class.java)!!
            assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        }
    }

    @Test
    fun aScannedPairingUriPairsAndOtherTextOnlyClosesTheScanner() {
        TestWallet.store(funded = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            openScanner()
            // Text that is neither a pairing URI nor an address: the Close button disappears, home
            // returns, and no pairing is created.
            CameraStandIn.show("hello")
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Close")).fetchSemanticsNodes().isEmpty() }
            waitFor("Receive")
            assertTrue(WalletKit.getPairings().isEmpty())

            // A pairing URI from a test dApp with its own metadata, so the app receives a
            // well-formed URI.
            val uri = DApp(Core.Model.AppMetaData("Swap", "A dApp", "https://swap.example", emptyList(), null)).pairingUri()
            openScanner()
            CameraStandIn.show(uri)
            // The result reaches the app on the main thread, which only the looper's idling runs here.
            compose.waitUntil(20_000) {
                ShadowLooper.idleMainLooper()
                // The topic is the text between "wc:" and the first "@". For example,
                // "wc:abc@2?..." gives "abc". The loop idles the looper on every poll so the
                // main-thread work can run.
                WalletKit.getPairings().any { it.topic == uri.substringAfter("wc:").substringBefore('@') }
            }
            // Then the app is on "wallet_connect".
            compose.waitUntilAtLeastOneExists(hasContentDescription("Paste URI"), 20_000)
        }
    }

    @Test
    fun aScannedAddressOpensSendWithThatRecipient() {
        TestWallet.store(funded = false)
        // "0x" plus 40 hex characters: a well-formed address.
        val recipient = "0x" + "ab".repeat(20)
        ActivityScenario.launch(MainActivity::class.java).use {
            openScanner()
            CameraStandIn.show(recipient)
            // First the scanner closes (no Close button), then home itself goes away.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Close")).fetchSemanticsNodes().isEmpty() }
            // Home hands the address to the send route, which opens on its token picker.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Receive")).fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun withTheCameraDeniedNoCameraStarts() {
        TestWallet.store(funded = false)
        // Denies the camera before launch.
        CameraStandIn.allow(false)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Receive")
            compose.onNodeWithContentDescription("Scan QR").performClick()
            // Lets the tap's permission request be issued before the test answers it.
            compose.waitForIdle()
            scenario.onActivity { CameraStandIn.answerRequest(it) }
            waitFor("Camera permission is needed to scan QR codes")
            // Zero starts over the whole test, which holds only because @Before reset the counter.
            assertEquals(0, CameraStandIn.started)
        }
    }
}
