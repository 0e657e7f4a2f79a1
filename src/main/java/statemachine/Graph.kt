/*
 * Immutable bundle of a start state, transition holders keyed by state matcher, and old-to-new
 * state listeners.
 */
package statemachine

import model.StateHolder

data class Graph(
        val initialState: Any,
        val stateDefinitions: Map<StateMatcher, TransitionHolder>,
        val onTransitionListeners: List<(StateHolder, StateHolder) -> Unit>
)
