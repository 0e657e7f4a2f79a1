package app.wallet.ui2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Whether the chain is shown now: reads the hidden chain ids once. */
suspend fun Flow<Set<Long>>.isNotChainHidden(chainId: Long) = chainId !in first()
