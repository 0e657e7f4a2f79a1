package com.zalvador.wallet

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import devicestubs.AndroidKeyStoreStandIn
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): launches MainActivity through the manifest and the real Application
 * under Robolectric, then prints the texts the screen shows. Surefire runs it only when named
 * (`-Dtest=StartApp`).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        @BeforeClass @JvmStatic
        fun keystore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            println("---- screen ----")
            compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
                .forEach { println(it.text) }
            println("----------------")
        }
    }
}
