/*
 * Tracks submitted transactions both in memory and in the transactions table. trackTransaction
 * adds a PendingTx to the in-memory list and writes it as a TxEntity on a background scope.
 * checkReceipt fetches the receipt over JSON-RPC with web3j. When a receipt exists, onReceipt
 * marks the matching entries SUCCESS or FAILED and launches UpdateTxStatusLambda to save that
 * status. resumePending reloads PENDING rows and checks each one, while txFlow re-queries all
 * rows, newest first, whenever the table changes.
 */
package app.transactions

import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import app.accounts.ui.TxRecordMapper
import app.accounts.ui.executeAction
import app.accounts.ui.executeWithSignal
import app.async2.BufferedFlow
import app.db.actions.DaoActionCallable
import app.db.room.TableObserverFlow
import app.db.statements.TransactionDao
import app.db.statements.TransactionQueryCallable
import app.wallet.entity.TxEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.web3j.protocol.Web3j
import org.web3j.protocol.http.HttpService
import org.web3j.protocol.core.methods.response.TransactionReceipt

class TransactionTracker(val dao: TransactionDao) {

    /**
     * The code only ever replaces this list, never mutates it in place, so each change reaches
     * collectors as a new value.
     */
    internal val recentTxState = MutableStateFlow<List<PendingTx>>(emptyList())
    val recentTxs: StateFlow<List<PendingTx>> = recentTxState.asStateFlow()

    // Re-emits whenever the "transactions" table changes
    val txFlow: BufferedFlow<List<PendingTx>> = BufferedFlow(
        flow(
            TableObserverFlow(
                dao.db, arrayOf("transactions"),
                TransactionQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM transactions ORDER BY submittedAt DESC", 0), 0)
            )
        ), screen = 2
    )

    /**
     * SupervisorJob keeps one failed launch from cancelling the other launches. It must be
     * declared before init, which uses it.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init{
        scope.launch(block = SessionUpdateCollector(this))
    }

    fun trackTransaction(tx: PendingTx) {
        // The new entry is appended last, so at the cap of 50 an append gives 51 and takeLast
        // drops the oldest, first entry.
        recentTxState.value = (recentTxState.value + tx).takeLast(50)
        scope.launch {
            val entity = TxEntity(
                tx.hash,
                tx.chain.chainId,
                tx.chain.name,
                tx.chain.symbol,
                tx.chain.explorerUrl,
                tx.chain.rpcUrl,
                tx.chain.coinGeckoId,
                tx.fromAddress,
                tx.toAddress,
                tx.amount,
                tx.symbol,
                tx.fee,
                tx.submittedAt,
                tx.status.name,
                false,
                tx.isContractCall
            )
            // The database write runs after the in-memory update, so recentTxs can show the entry
            // before it is stored.
            executeAction(dao.db, DaoActionCallable(screen = 3, dao = dao, action = entity))
        }
    }

    fun checkReceipt(tx: PendingTx) {
        // Any failure, such as a network error, is swallowed and leaves the entry's status
        // unchanged. send() blocks, so call this off the main thread.
        runCatching {
            val web3j = Web3j.build(HttpService(tx.chain.rpcUrl))
            try {
                web3j.ethGetTransactionReceipt(tx.hash).send().transactionReceipt.ifPresent(ReceiptConsumer({ receipt -> onReceipt(tx, receipt as TransactionReceipt) }, 0))
            } finally {
                // Runs even when send() throws, so each call's client is released.
                web3j.shutdown()
            }
        }
    }

    // Receipt handling, moved here from ScreenLambda kind 0 (ScreenLambda mixes in coroutine and
    // Compose internals and cannot be built).
    private fun onReceipt(pending: PendingTx, receipt: TransactionReceipt) {
        val tracker = this
        val hash = pending.hash
        val statusStr = if (receipt.isStatusOK) TransactionStatus.SUCCESS else TransactionStatus.FAILED
        val state = tracker.recentTxState
        val current = state.value
        val mappedList = ArrayList<PendingTx>(current.size)
        for (i in current.indices) {
            val item = current[i]
            // Every entry with this hash is rebuilt with the new status. The others are kept as
            // the same objects.
            val updatedItem = if (item.hash == hash) {
                PendingTx(item.hash, item.chain, item.fromAddress, item.toAddress, item.amount, item.symbol, item.fee, item.submittedAt, statusStr, item.isContractCall)
            } else {
                item
            }
            mappedList.add(updatedItem)
        }
        state.value = mappedList
        val scope = tracker.scope
        // The status is saved asynchronously, after the in-memory list has already changed.
        scope.launch(block = UpdateTxStatusLambda(tracker, hash, statusStr))
    }

    suspend fun resumePending() {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transactions WHERE status = 'PENDING'", 0)
        // The rows are checked one after another, and each checkReceipt blocks this coroutine
        // while its request is in flight.
        executeWithSignal<List<TxEntity>>(dao.db, signal = CancellationSignal(),
            callable = TransactionQueryCallable(dao, query, 1)
        ).forEach { entity ->
            checkReceipt(tx = TxRecordMapper.toPendingTx(entity))
        }
    }
}
