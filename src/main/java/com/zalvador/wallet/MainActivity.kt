/*
 * Runs the app's activity: on creation it blocks screenshots, picks the first screen from stored
 * wallets and vault state, and hands WalletConnect deep links to pairing. onStop stamps when an
 * unlocked vault goes to the background, and onStart reads that repository stamp to decide whether
 * to lock again.
 */
package com.zalvador.wallet

import wallet.AccountManager

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity

import auth.AuthRepository
import auth.AuthState

import dagger.hilt.android.AndroidEntryPoint

import deeplink.extractWalletConnectUri

import javax.inject.Inject

import app.transactions.TransactionTracker

import walletconnect.WalletConnectManager

/**
 * Main Activity - entry point for the app.
 * Handles deep linking for WalletConnect URIs.
 */
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var walletManager: AccountManager

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var walletConnectManager: WalletConnectManager

    @Inject
    lateinit var transactionTracker: TransactionTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep wallet screens out of screenshots and screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        enableEdgeToEdge()
        // Checks run in order: no wallets wins over a missing vault, so a fresh install goes to
        // onboarding; wallets without vault_ciphertext go to set_password.
        val startDestination = when {
            walletManager.walletStore.loadWallets().isEmpty() -> "onboarding"
            !authRepository.securePrefs.prefs.contains("vault_ciphertext") -> "set_password"
            else -> "home"
        }
        setContent {
            WalletApp(activity = this@MainActivity, startDestination = startDestination)
        }
        // The launch intent is handled here too, since onNewIntent only sees intents delivered to
        // an already running activity.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Lock again when the app returns after 15 minutes or more in the background.
        val repository = authRepository
        val backgroundedAt = repository.backgroundedAt
        // Clearing the stamp first means each background period is checked once; e.g. a return
        // after 899999 ms keeps the session, after 900000 ms it locks.
        repository.backgroundedAt = null
        if (backgroundedAt != null && System.currentTimeMillis() - backgroundedAt >= 900000L) {
            repository.sessionKey = null
            repository.backgroundedAt = null
            repository.authState.value = AuthState.LOCKED
        }
    }

    override fun onStop() {
        super.onStop()
        val repository = authRepository
        // Remember when an existing, unlocked vault went to the background.
        if (repository.securePrefs.prefs.contains("vault_ciphertext") && repository.authState.value != AuthState.LOCKED) {
            repository.backgroundedAt = System.currentTimeMillis()
        }
    }

    fun handleIntent(intent: Intent?) {
        // A missing intent, missing data or a link with no WalletConnect URI ends here silently;
        // pairing's result callback is empty.
        val data = intent?.data ?: return
        val wcUri = extractWalletConnectUri(data.toString()) ?: return
        walletConnectManager.pair(wcUri) { }
    }
}
