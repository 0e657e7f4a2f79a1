package app.transactions

import app.accounts.ui.executeAction
import app.db.statements.UpdateTransactionStatusCallable

/**
 * Stores the status by its enum name, matching how trackTransaction writes it, so the PENDING
 * query still matches.
 */
class UpdateTxStatusLambda(private val tracker: TransactionTracker, private val hash: String, private val status: TransactionStatus) {
    suspend operator fun invoke(){
        executeAction(tracker.dao.db, UpdateTransactionStatusCallable(dao = tracker.dao, statusStr = status.name, hash = hash))
    }
}
