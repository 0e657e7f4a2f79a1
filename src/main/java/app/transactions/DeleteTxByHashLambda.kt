/*
 * Suspending invoke runs a DaoActionCallable whose action is the transaction hash, on the
 * tracker's database through executeAction.
 */
package app.transactions

import app.accounts.ui.executeAction
import app.db.actions.DaoActionCallable

class DeleteTxByHashLambda(private val tracker: TransactionTracker, private val hash: String) {
    suspend operator fun invoke(){
        executeAction(tracker.dao.db, DaoActionCallable(action = hash, screen = 4, dao = tracker.dao))
    }
}
