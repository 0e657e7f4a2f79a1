/*
 * Packs several unrelated one-argument actions into one function object, chosen by kind and bound
 * to the captured target. Each branch casts the target and the argument to the types its kind
 * expects, so a mismatched pairing throws ClassCastException. Kinds 2, 8, 9 and the fallback
 * return a value; the rest act by side effect and return Unit.
 */
package app.wallet.callback

import app.accounts.ui.WalletConnectUriParser
import android.content.Context
import android.util.Log
import app.transactions.DeleteTxByHashLambda
import app.transactions.TransactionTracker
import app.wallet.WalletConnectRepository
import app.wallet.ui2.TokenViewModel
import app.wallet.ui3.WalletRecoveryViewModel
import app.colorspace.GraphicsScope
import com.valtatix.walletkit.client.Wallet
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.TasksKt
import tasks.TaskHolder
import preview.ImageImplementationMode
import preview.ImageScaleType
import preview.ListenerRegistry
import preview.ZoomableImageView
import loader.RequestState
import animation.Slot
import grid.LazyGridItem
import grid.LazyGridScope
import grid.LazyGridState
import keys.LazyGridKeyProvider
import items.LazyGridItemContent
import composable.ComposableLambda
import wallet.StoredAccount
import scan.ScanResultSink
import scan.ScanUi
import java.io.IOException
import java.util.concurrent.CompletableFuture

class ActionCallback(
        val target: Any?,
        val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val b = this.target as String
                val scanResultSink = p1 as ScanResultSink
                ScanUi.setLabel(scanResultSink, b)
                ScanUi.setStatus(scanResultSink, 5)
            }
            // The error argument is only type-checked. The request is marked cancelled whether or
            // not the error is null.
            1 -> {
                val b = this.target as RequestState
                p1 as IOException?
                b.cancelled = true
            }
            // Matches accounts by address alone, so two records with the same address compare
            // true.
            2 -> {
                val b = this.target as StoredAccount
                val c = p1 as StoredAccount
                return c.address == b.address
            }
            3 -> {
                val b = this.target as WalletConnectRepository
                p1 as Wallet.Params.SessionDisconnect
                b.refreshActiveSessions()
            }
            4 -> {
                val b = this.target as Slot
                val m = p1 as GraphicsScope
                // The slot's value must be a Number or the cast fails.
                m.alpha = (b.value as Number).toFloat()
            }
            // Kind 5 (the camera preview view) now stands in app/ui/ScannerComposables.kt's CameraPreview,
            // kind 6 (home's scan result) in TokenViewModel.onQrScanned.
            7 -> {
                val b = this.target as TransactionTracker
                val s = p1 as String
                val b2 = b.recentTxState
                // The in-memory list drops the hash before the deletion is launched, so observers
                // see the removal at once. For example, with pending hashes [a, b] and s = b, the
                // state becomes [a].
                b2.value = b2.value.filter { pendingTx -> pendingTx.hash != s }
                b.scope.launch(block = DeleteTxByHashLambda(b, s, null))
            }
            8 -> {
                // Kinds 8 and 9 pass the captured holder and the possibly null throwable to
                // helpers and return their result unchanged.
                return FutureKt.a(this.target as CompletableFuture<*>, p1 as Throwable?)
            }
            9 -> {
                return TasksKt.c(this.target as TaskHolder, p1 as Throwable?)
            }
            10 -> {
                val b = this.target as List<*>
                val v = p1 as LazyGridScope
                val size = b.size
                // Adds one interval whose item count is the list size, keyed through
                // LazyGridKeyProvider over the same list; an empty list adds an interval of size
                // 0. The scope must be a LazyGridState or the cast fails.
                val keyProvider = LazyGridKeyProvider(b, 1)
                (v as LazyGridState).intervals.addInterval(
                    size,
                    LazyGridItem(
                        LazyGridState.defaultSpan,
                        keyProvider,
                        ComposableLambda(true, 1229287273, LazyGridItemContent(b, 3))
                    )
                )
            }
            else -> {
                // Every kind not matched above lands here and checks the string with the wallet
                // manager's address validation.
                val b = this.target as WalletRecoveryViewModel
                val s = p1 as String
                val b2 = b.walletManager
                return b2.isValidAddress(s)
            }
        }
        return Unit
    }
}
