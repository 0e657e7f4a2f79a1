/*
 * Collects state blocks and listeners in mutable fields; each state call runs its block on a fresh
 * TransitionBuilder and stores the finished holder under its matcher.
 */
package statemachine

import java.util.ArrayList
import java.util.LinkedHashMap

import model.StateHolder

class StateMachineBuilder {
    var currentState: Any? = null
    /**
     * LinkedHashMap keeps state blocks in declaration order.
     */
    val stateBlocks = LinkedHashMap<StateMatcher, TransitionHolder>(emptyMap())
    val listeners = ArrayList<(StateHolder, StateHolder) -> Unit>(emptyList())

    fun state(stateMatcher: StateMatcher, init: TransitionBuilder.() -> Unit) {
        val h = TransitionBuilder().apply {
            init()
        }.transitions
        // StateMatcher keeps identity equality, so only the same matcher instance replaces an
        // entry.
        stateBlocks.put(stateMatcher, h)
    }
}
