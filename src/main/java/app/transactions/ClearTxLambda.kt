/*
 * Suspending invoke runs ClearTxCallable against the tracker's DAO and database through
 * executeAction.
 */
package app.transactions

import app.accounts.ui.ClearTxCallable
import app.accounts.ui.executeAction

class ClearTxLambda(private val tracker: TransactionTracker) {
    suspend operator fun invoke(){
        executeAction(tracker.dao.db, ClearTxCallable(dao = tracker.dao, screen = 4))
    }
}
