package statemachine

class TransitionTo(val toState: Any) {

    // No side effect is carried, so it is always reported as null.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is TransitionTo && toState == other.toState
    }

    /**
     * Hashes toState alone, the same field equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int = toState.hashCode() * 31

    override fun toString(): String = "TransitionTo(toState=$toState, sideEffect=null)"
}
