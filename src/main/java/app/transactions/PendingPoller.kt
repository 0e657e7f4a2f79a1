/*
 * Loads all undismissed transactions, newest first, and publishes them to the tracker's recent
 * history state. It then polls the stored pending transactions every six seconds and passes each
 * one to the tracker's receipt check. The loop has no exit, so run only returns when its coroutine
 * is cancelled or a query throws.
 */
package app.transactions

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import app.db.statements.TransactionQueryCallable
import app.wallet.entity.TxEntity
import app.accounts.ui.TxRecordMapper
import com.zalvador.wallet.core.db.AppDatabase
import kotlinx.coroutines.delay

class PendingPoller(val tracker: TransactionTracker) {
    suspend fun run() {
        val dao = tracker.dao
        val historyState = tracker.recentTxState
        val sql = "SELECT * FROM transactions WHERE dismissed = 0 ORDER BY submittedAt DESC"
        // Zero bind arguments, because the SQL has no placeholders.
        val query = RoomSQLiteQuery.acquire(sql, 0)
        val entities = CoroutinesRoom.execute(dao.database as AppDatabase, false, CancellationSignal(), TransactionQueryCallable(dao, query, 2)) as Iterable<TxEntity>
        val treeSet = ArrayList<PendingTx>()
        for (element in entities) {
            treeSet.add(TxRecordMapper.map(element))
        }
        // The history list is published once here. Later passes of the loop never rewrite it.
        historyState.value = treeSet
        while (true) {
            // The delay comes before each poll, so the first pending check runs six seconds after
            // the history load.
            delay(6000L)
            val pendingSql = "SELECT * FROM transactions WHERE status = 'PENDING'"
            // A new query object is acquired on every pass rather than reused.
            val pendingQuery = RoomSQLiteQuery.acquire(pendingSql, 0)
            val pendingEntities = CoroutinesRoom.execute(dao.database as AppDatabase, false, CancellationSignal(), TransactionQueryCallable(dao, pendingQuery, 1)) as Iterable<TxEntity>
            for (entity in pendingEntities) {
                tracker.checkReceipt(TxRecordMapper.map(entity))
            }
        }
    }
}
