/*
 * Supplies the activity screen with the tracker's recent transactions and a refreshing flag.
 * refresh raises the flag, runs RefreshWithTimeout on the IO dispatcher, and lowers the flag when
 * that run returns or throws.
 */
package app.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.transactions.PendingTx
import app.transactions.TransactionTracker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The activity route's state: the tracker's history and the pull-to-refresh flag. */
@HiltViewModel
class TransactionViewModel @Inject constructor(val tracker: TransactionTracker) : ViewModel() {
    /**
     * This is the tracker's own flow, so the list updates whenever tracker.recentTxs does, without
     * copying.
     */
    val list: StateFlow<List<PendingTx>> = tracker.recentTxs

    private val refreshingState = MutableStateFlow(false)
    /**
     * Read-only view of the flag, so only this view model can change it.
     */
    val refreshing: StateFlow<Boolean> = refreshingState.asStateFlow()

    /** Checks every pending transaction's receipt at once (at most 10 seconds). */
    fun refresh() {
        // Set before launching so the indicator shows at once, even before the IO work starts.
        refreshingState.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                RefreshWithTimeout(this@TransactionViewModel).run()
            } finally {
                // Placed in finally so the spinner stops even when the refresh throws or
                // viewModelScope is cancelled.
                refreshingState.value = false
            }
        }
    }
}
