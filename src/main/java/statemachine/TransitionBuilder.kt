/*
 * Fills one TransitionHolder: onEvent stores a handler for an event matcher and onTransition
 * appends a listener, each turning a receiver lambda into a (state, event) function.
 */
package statemachine

import model.StateHolder

class TransitionBuilder {
    val transitions = TransitionHolder()

    fun onEvent(
            eventMatcher: StateMatcher,
            createTransitionTo: Any.(Any) -> TransitionTo
    ) {

        transitions.eventHandlers.put(eventMatcher) { state: Any, event: Any -> state.createTransitionTo(event) }
    }

    /**
     * Helpers for onEvent lambdas; stateTo makes the receiver itself the target.
     */
    fun Any.transitionTo(state: StateHolder) = TransitionTo(state)
    fun StateHolder.stateTo() = transitionTo(this)

    fun onTransition(
            listener: Any.(Any) -> Unit
    ) {

        transitions.listeners.add { state: Any, cause: Any -> state.listener(cause) }
    }
}
