package app.transactions

import android.os.CancellationSignal
import app.accounts.ui.TxRecordMapper
import app.accounts.ui.executeAction
import app.accounts.ui.executeWithSignal
import app.async2.BufferedFlow
import app.db.actions.DaoActionCallable
import app.db.room.RoomSqlQuery
import app.db.room.TableObserverFlow
import app.db.statements.CryptoObjectWrapper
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

/**
 * Holds recent transactions in memory, persists them, and rechecks pending ones for receipts.
 */
class TransactionTracker(val dao: CryptoObjectWrapper) {

    private val recentTxState = MutableStateFlow<List<PendingTx>>(emptyList())
    val recentTxs: StateFlow<List<PendingTx>> = recentTxState.asStateFlow()

    // Re-emits whenever the "transactions" table changes
    val txFlow: BufferedFlow<TxItem> = BufferedFlow(
        flow(
            TableObserverFlow(
                dao.db, arrayOf("transactions"),
                TransactionQueryCallable(dao, RoomSqlQuery.Companion.acquire(0, sql = "SELECT * FROM transactions ORDER BY submittedAt DESC"), 0)
            )
        ), screen = 2
    )

    /**
     * SupervisorJob keeps one failed write or collector from cancelling the other launched work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init{
        scope.launch(block = SessionUpdateCollector(this))
    }

    fun trackTransaction(tx: PendingTx) {
        // Appends the newest transaction and keeps only the last 50, dropping the oldest first;
        // e.g. 50 held plus 1 new leaves entries 2 to 51.
        recentTxState.value = (recentTxState.value + tx).takeLast(50)
        scope.launch {
            val entity = TxEntity(
                tx.hash,
                tx.chain.chainId,
                tx.chain.chainName,
                tx.chain.nativeSymbol,
                tx.chain.explorerUrl,
                tx.chain.rpcUrl,
                tx.chain.logoUrl,
                tx.fromAddress,
                tx.toAddress,
                tx.amount,
                tx.tokenSymbol,
                tx.tokenAddress,
                tx.submittedAt,
                tx.status.name,
                false,
                tx.errorMessage
            )
            // The in-memory list is updated before this write, so recentTxs can show a transaction
            // that has not yet reached the table.
            executeAction(dao.db, DaoActionCallable(screen = 3, dao = dao, action = entity))
        }
    }

    fun checkReceipt(tx: PendingTx) {
        // Network or RPC failures are swallowed here, so one bad endpoint never stops the
        // resumePending loop.
        runCatching {
            val web3j = Web3j.build(HttpService(tx.chain.rpcUrl))
            try {
                // Only a receipt that is present triggers the callback; a still-pending
                // transaction gives an empty result and nothing happens.
                web3j.ethGetTransactionReceipt(tx.hash).send().transactionReceipt.ifPresent(ReceiptConsumer(ScreenLambda(0, this, tx), 0))
            } finally {
                // Shuts the client down even when the request throws, so each check leaves no open
                // connection behind.
                web3j.shutdown()
            }
        }
    }

    suspend fun resumePending() {
        val query = RoomSqlQuery.Companion.acquire(0, sql = "SELECT * FROM transactions WHERE status = 'PENDING'")
        // Each stored PENDING row is rechecked one after another on the calling coroutine, so a
        // slow RPC delays the rest.
        executeWithSignal(dao.db, signal = CancellationSignal(),
            callable = TransactionQueryCallable(dao, query, 1)
        ).forEach { entity ->
            checkReceipt(tx = TxRecordMapper.toPendingTx(entity))
        }
    }
}
