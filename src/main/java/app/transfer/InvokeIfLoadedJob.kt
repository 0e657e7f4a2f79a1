/*
 * Calls onLoaded only when the send state already holds a transaction hash.
 */
package app.transfer

import androidx.compose.runtime.MutableState

suspend fun invokeIfLoadedJob(
    onLoaded: () -> Unit,
    stateHolder: MutableState<SendState>
){
    if(stateHolder.value.txHash!=null){
        onLoaded()
    }
}
