/*
 * Bundles several unrelated callbacks into one function object whose kind picks the branch to run.
 * Each branch casts first, second, third and the invoked value to the types that branch expects.
 * It then either updates wallet state, builds list content through the scope, or forwards to
 * another helper. Callers must pair each kind with matching argument types.
 */
package app.wallet

import android.content.Context
import app.accounts.ui2.IndexedListLambda
import app.chain.ChainInfo
import app.data.model.ErrorLambda
import app.data.model.WalletConnectViewModel
import app.flow.AccountListContent
import app.flow.ServiceDisposable
import app.functions.NullResultLambda
import app.functions.ReverseTimeComparator
import app.functions.SwitchLambda
import app.lambdas.ResultCallback
import app.network2.NetworksViewModel
import app.security.AuthRepository
import app.transaction.ContentLambda
import app.transaction.EmptyStateContent
import app.transaction.ScreenContent
import app.transaction.TransactionScreens
import app.wallet.ui2.NetworkContent
import app.wallet.ui3.BiometricEncryptCallback
import app.wallet.ui3.WalletSettings
import com.zalvador.wallet.MainActivity
import com.valtatix.walletkit.client.Wallet
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.TasksKt
import org.json.JSONArray
import org.web3j.crypto.Credentials
import org.web3j.crypto.Hash
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import java.util.concurrent.ExecutorService

/**
 * A wrong argument type for the chosen kind fails at the cast with a ClassCastException rather
 * than being ignored.
 */
class WalletCallbackLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Handles a failed session approval for the given proposal.
            0 -> {
                val onError = first as ErrorLambda
                val repo = second as WalletConnectRepository
                val session = third as WcSessionProposal
                val res = value as Wallet.Model.Error
                // Falls back to a fixed text when the throwable has no message, so onError always
                // gets a non-null string.
                val msg = res.throwable.message ?: "Session approval failed"
                if (msg.contains("ResultSet") || msg.contains("Dao")) {
                    // Storage-layer errors (ResultSet/Dao) still mark the session as connected
                    repo.refreshActiveSessions()
                    // The connected info is built from the proposal's name and redirect after the
                    // active sessions are refreshed.
                    repo.connectedInfoState.value =
                        WcConnectedInfo(
                            dAppName = session.name,
                            dAppRedirectUri = session.redirect,
                        )
                } else {
                    onError(msg)
                }
                return Unit
            }
            // Always adds the header item first, then either the empty state or the grouped list.
            1 -> {
                val groupedTransactions = first as List<Map.Entry<String, List<Any?>>>
                val todayTransactions = second as E0.f0_2<*>
                val yesterdayTransactions = third as E0.f0_2<*>
                val scope = value as l0.f_2
                l0.f_2.d(scope, null, EmptyStateContent.header, 3)
                val dateFormat = TransactionScreens.timeFormat
                // Emptiness is checked on todayTransactions alone, so the empty state can show
                // even when groupedTransactions has entries.
                if ((todayTransactions.value as List<*>).isEmpty()) {
                    l0.f_2.d(scope, null, EmptyStateContent.emptyState, 3)
                } else {
                    // Each date adds two items whose keys are prefixed "header_" and "group_", so
                    // the keys of a date's header and group never clash with each other.
                    groupedTransactions.forEach { (date, txs) ->
                        l0.f_2.d(scope, "header_$date", M0.n_2(true, -1308660825, ContentLambda(date, 0)), 2)
                        l0.f_2.d(scope, "group_$date", M0.n_2(true, 572483088, ScreenContent(0, txs, yesterdayTransactions)), 2)
                    }
                }
                return Unit
            }
            // Returns a ServiceDisposable that takes the executor and both listeners along with
            // the incoming disposable.
            2 -> {
                val executor = first as ExecutorService
                val webSocketListener = second as Y.d_2
                val loggingListener = third as C5.a_2
                val dis = value as E0.K_2
                return ServiceDisposable(dis, executor, webSocketListener, loggingListener)
            }
            3 -> {
                val accounts = first as List<Any?>
                val onAccountClick = second as (Any?) -> Any?
                val onDeleteClick = third as (Any?) -> Any?
                val scope = value as l0.f_2
                // The sorted copy is handed to the count, the key lambda and the item content
                // alike, so each index refers to the same account in all three.
                val sorted = accounts.sortedWith(ReverseTimeComparator())
                scope.e(
                    sorted.size,
                    ResultCallback(20).let { SwitchLambda(0, it, sorted) },
                    IndexedListLambda(sorted, 1, NullResultLambda.NULL_INSTANCE),
                    M0.n_2(true, -632812321, AccountListContent(sorted, onAccountClick, onDeleteClick, 1)),
                )
                return Unit
            }
            // Adds two items in this order: the screen content with the scroll state and network
            // view model, then the network list with its selection callback.
            4 -> {
                val scrollState = first as E0.e1_2<*>
                val selectedNetwork = second as NetworksViewModel
                val onNetworkSelected = third as () -> Any?
                val scope = value as l0.f_2
                l0.f_2.d(scope, null, M0.n_2(true, -876155855, ScreenContent(3, scrollState, selectedNetwork)), 3)
                l0.f_2.d(scope, null, M0.n_2(true, 204925608, NetworkContent(onNetworkSelected, 1)), 3)
                return Unit
            }
            // Passes the failure cause on to TasksKt.a together with the provider, task handle and
            // listener, and returns whatever it returns.
            5 -> {
                val snapshotProvider = first as H4.a_2
                val taskHandle = second as Deferred<*>
                val taskListener = third as H4.i
                val cause = value as Throwable
                return TasksKt.a(snapshotProvider, taskHandle, taskListener, cause)
            }
            6 -> {
                // Kind 6's body, the biometric prompt that registers the PIN, stands in
                // WalletSettings.load.
                return Unit
            }
            else -> {
                // Every kind not matched above, including negative values, lands here and signs
                // the request with the given credentials for the optional network.
                val request = first as WcSessionRequest
                val wallet = second as WalletConnectViewModel
                val network = third as ChainInfo?
                val credentials = value as Credentials
                // Moved to WalletConnectRepository.signAndGetResult, where SessionRequestHandler calls it.
                return wallet.wcManager.signAndGetResult(request, network, credentials)
            }
        }
    }
}
