/*
 * A suspend function of CoroutineScope that saves a receipt's outcome. It stores the status enum's
 * name for the given hash through UpdateTransactionStatusCallable.
 */
package app.transactions

import app.accounts.ui.executeAction
import app.db.statements.UpdateTransactionStatusCallable
import kotlinx.coroutines.CoroutineScope

class UpdateTxStatusLambda(private val tracker: TransactionTracker, private val hash: String, private val status: TransactionStatus) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        executeAction(tracker.dao.db, UpdateTransactionStatusCallable(tracker.dao, status.name, hash))
    }
}
