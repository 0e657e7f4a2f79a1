/*
 * Records an accepted event with its source and target states, with value equality over all three
 * fields.
 */
package statemachine

import model.EventHolder

class ValidTransition(val fromState: Any, val event: EventHolder, val toState: Any) : Transition() {

    // No side effect is carried, so it is always reported as null.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ValidTransition && fromState == other.fromState && event == other.event &&
                toState == other.toState
    }

    /**
     * Folds three hashes with multiplier 31, then multiplies once more; equal triples still hash
     * alike.
     */
    override fun hashCode(): Int = ((fromState.hashCode() * 31 + event.hashCode()) * 31 + toState.hashCode()) * 31

    /**
     * The sideEffect field is always printed as null.
     */
    override fun toString(): String =
            "Valid(fromState=$fromState, event=$event, toState=$toState, sideEffect=null)"
}
