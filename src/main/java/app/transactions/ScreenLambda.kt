/*
 * Invokes one of several callbacks chosen by kind, casting the two captured values and the
 * argument to whatever that branch needs. The branches cover a session approval, QR scan results,
 * two coroutine completion hooks, a success or error choice, and lazy-list content for the token
 * picker, the asset list and the connected sessions. Kinds 3 and 4 return what they delegate to,
 * and every other kind returns Unit. If a captured value or the argument has the wrong type for
 * its kind, the cast throws ClassCastException.
 */
package app.transactions

import android.util.Log
import app.assets.AssetRows
import app.components.ConnectedSessionBanner
import app.contenttype.ListContentTypeLambda
import app.listing.ListKeyLambda
import app.portfolio.AssetListComposables
import app.send.ListRowContent
import app.send.SendComposables
import app.transfer.SendState
import app.send.TokenContentType
import app.sessions.SessionContentType
import app.sessions.SessionListComposables
import app.sessions.SessionsUiState
import app.data.model.WalletConnectViewModel
import app.support.SelectorLambda
import app.wallet.WalletConnectRepository
import app.wallet.WcConnectedInfo
import app.wallet.WcSessionProposal
import com.valtatix.walletkit.client.Wallet
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.`HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1`
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.launch
import org.web3j.protocol.core.methods.response.TransactionReceipt

class ScreenLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Kind 0, the receipt check, was moved to TransactionTracker.onReceipt.
            1 -> {
                val repository = first as WalletConnectRepository
                val proposal = second as WcSessionProposal
                p1 as Wallet.Params.SessionApprove
                // Active sessions are refreshed before the connected info is published from the
                // proposal's name and redirect.
                repository.refreshActiveSessions()
                repository.connectedInfoState.value = WcConnectedInfo(proposal.name, proposal.redirect)
            }
            2 -> {
                val state = first as E0.f0_2<Boolean>
                val callback = second as (String) -> Unit
                val decodedResults = p1 as List<E5.a_2>?
                if (!state.value) {
                    // Picks the first result whose it.a.o() is non-null. The list must be non-null
                    // while the flag is false, or the !! throws.
                    val firstValidResult = decodedResults!!.firstNotNullOfOrNull { it.a.o() }
                    if (firstValidResult != null) {
                        // Only the length is logged, never the scanned text.
                        Log.d("QrScanner", "decoded ${firstValidResult.length} chars")
                        state.value = true
                        callback(firstValidResult)
                    }
                }
            }
            3 -> return HandlerContext.X(first as HandlerContext, second as `HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1`, p1 as Throwable?)
            4 -> return FutureKt.b(first as CompletableFuture<*>, second as Deferred<*>, p1 as Throwable?)
            5 -> {
                val state = first as SendState
                val onTokenSelected = second as (String) -> Unit
                p1 as l0.f_2
                // The row count comes from the filtered tokens, so the picker shows only tokens
                // that pass the current filter.
                val tokens = state.filteredTokens
                val keySelector = SelectorLambda(25)
                val contentTypeSelector = TokenContentType
                val count = tokens.size
                val key = ListKeyLambda(11, keySelector, tokens)
                val contentType = ListContentTypeLambda(tokens, 2, contentTypeSelector)
                val row = ListRowContent(tokens, onTokenSelected, 1)
                p1.e(count, key, contentType, M0.n_2(true, -632812321, row))
                // The footer is added after all token rows.
                l0.f_2.d(p1, null, SendComposables.footer, 3)
            }
            6 -> {
                val onSuccess = first as () -> Unit
                val onError = second as () -> Unit
                // The argument must be a Boolean. true calls onSuccess and false calls onError.
                if (p1 as Boolean) onSuccess() else onError()
            }
            7 -> {
                val tokens = first as List<*>
                val nftTokens = second as List<*>
                p1 as l0.f_2
                // Each header is added only when its list has items, and the empty state only when
                // both lists are empty. For example, 3 tokens and 0 NFTs give the tokens header
                // followed by 3 rows.
                if (tokens.isNotEmpty()) {
                    l0.f_2.d(p1, null, AssetListComposables.tokensHeader, 3)
                    AssetRows.appendRows(p1, tokens)
                }
                if (nftTokens.isNotEmpty()) {
                    l0.f_2.d(p1, null, AssetListComposables.nftHeader, 3)
                    AssetRows.appendRows(p1, nftTokens)
                }
                if (tokens.isEmpty() && nftTokens.isEmpty()) {
                    l0.f_2.d(p1, null, AssetListComposables.emptyState, 3)
                }
            }
            else -> {
                // This branch also handles kind 0 and any kind outside 1 to 7.
                val connectedSessionsState = first as E0.f0_2<SessionsUiState>
                val vm = second as WalletConnectViewModel
                p1 as l0.f_2
                // When a notice is present, the banner is placed before everything else.
                if (connectedSessionsState.value.notice != null) {
                    val banner = ConnectedSessionBanner(connectedSessionsState, 6)
                    l0.f_2.d(p1, null, M0.n_2(true, -786948315, banner), 3)
                }
                // An empty session list shows only the empty-supported item. Otherwise the
                // paste-link item comes first, followed by one row per session.
                if (connectedSessionsState.value.sessions.isEmpty()) {
                    val emptySupported = SessionListComposables.emptySupported
                    l0.f_2.d(p1, null, emptySupported, 3)
                } else {
                    val pasteLink = SessionListComposables.pasteLink
                    l0.f_2.d(p1, null, pasteLink, 3)
                    val list = connectedSessionsState.value.sessions
                    val size = list.size
                    val contentType = ListContentTypeLambda(list, 5, SessionContentType)
                    val row = ListRowContent(list, vm, 2)
                    p1.e(size, null, contentType, M0.n_2(true, -632812321, row))
                }
            }
        }
        // Every branch that does not return its own value reaches this line and yields Unit.
        return Unit
    }
}
