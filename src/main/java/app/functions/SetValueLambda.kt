/*
 * When the flag given at construction is false, sets the given state to false; otherwise the state
 * is left as it is.
 */
package app.functions

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

class SetValueLambda(
    private val scrollToPositionOnNextSearchResult: Boolean,
    private val isMovieQueryChanged: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!scrollToPositionOnNextSearchResult) {
            isMovieQueryChanged.value = false
        }
    }
}
