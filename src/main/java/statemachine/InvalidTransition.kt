/*
 * Records an event rejected in a given state, with value equality over both the state and the
 * event.
 */
package statemachine

import model.EventHolder

class InvalidTransition(val fromState: Any, val event: EventHolder) : Transition() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is InvalidTransition && fromState == other.fromState && event == other.event
    }

    /**
     * Combines both hashes with multiplier 31, so pairs that are equal by equals hash the same.
     */
    override fun hashCode(): Int = fromState.hashCode() * 31 + event.hashCode()

    override fun toString(): String = "Invalid(fromState=$fromState, event=$event)"
}
