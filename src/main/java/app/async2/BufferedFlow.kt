package app.async2

import app.accounts.ui.TxRecordMapper
import app.tokens.SearchState
import app.wallet.entity.TxEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each value of [upstream] by kind: kind 2 turns a list of stored transaction rows into
 * pending-transaction items.
 */
class BufferedFlow<T>(private val upstream: Flow<Any?>, private val screen: Int) : Flow<T> {

    /**
     * The casts are unchecked. An upstream value of the wrong type fails with ClassCastException
     * when it is emitted.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        // The kind is checked per value, so an unknown kind throws on the first value and never
        // throws on an empty upstream.
        upstream.collect { value ->
            when (screen) {
                // Each list is mapped as a whole; an empty list emits an empty list.
                2 -> collector.emit((value as List<TxEntity>).map { TxRecordMapper.map(it) } as T)
                // Moved from app/wallet/callback/FlowCollector2.kt (its last kind).
                4 -> collector.emit((value as SearchState).selectedChainId as T)
                else -> throw IllegalArgumentException("BufferedFlow kind $screen")
            }
        }
    }
}
