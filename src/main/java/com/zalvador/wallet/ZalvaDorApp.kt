package com.zalvador.wallet

import android.app.Application
import android.util.Log

import com.valtatix.android.Core
import com.valtatix.android.CoreClient
import com.valtatix.android.relay.ConnectionType
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

import kotlinx.coroutines.launch

import walletconnect.WalletConnectInitializer
import walletconnect.WalletConnectManager

/**
 * Application class.
 * Initializes Hilt dependency injection and WalletConnect SDK.
 */
@HiltAndroidApp(Application::class)
class ZalvaDorApp : Hilt_ZalvaDorApp() {
    @Inject
    lateinit var walletConnectInitializer: WalletConnectInitializer

    @Inject
    lateinit var walletConnectManager: WalletConnectManager

    override fun onCreate() {
        super.onCreate()

        // Initialize WalletConnect SDK
        val appMetaData = Core.Model.AppMetaData(
            "Demo App",
            "Demo App - Multi-chain Web3 Wallet",
            "https://demo-app.example",
            listOf("https://demo-app.example/icon.png"),
            "demoapp://wc",
        )
        // CoreClient must be initialized before WalletKit, which is built from it; both error
        // callbacks log the failure, and the setup below is skipped if either reports one.
        var initFailed = false
        CoreClient.initialize(
            appMetaData,
            "wss://relay.walletconnect.com?projectId=YOUR_PROJECT_ID",
            ConnectionType.AUTOMATIC,
            this,
        ) { error ->
            initFailed = true
            Log.e("ZalvaDorApp", "CoreClient initialization failed", error.throwable)
        }
        WalletKit.initialize(Wallet.Params.Init(CoreClient)) { error ->
            initFailed = true
            Log.e("ZalvaDorApp", "WalletKit initialization failed", error.throwable)
        }
        if (initFailed) return

        // Initialize managers
        val manager = walletConnectManager
        // The delegate is set before start and the observers, so no event arrives without a
        // handler.
        WalletKit.setWalletDelegate(manager.walletDelegate)
        manager.start()
        // Each observer runs in its own coroutine on the manager's scope, so one blocking
        // collection does not stall the other.
        manager.scope.launch { manager.observeSessionProposals() }
        manager.scope.launch { manager.observeSessionRequests() }
    }
}
