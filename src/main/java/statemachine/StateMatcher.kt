/*
 * Matches a value against predicates, seeded with an instance-of check for the given class.
 */
package statemachine

class StateMatcher(val type: Class<*>) {
    val predicates: MutableList<Any.() -> Boolean> = mutableListOf<Any.() -> Boolean>({
        type.isInstance(this)
    })

    fun matches(value: Any): Boolean {
        if (predicates.isNotEmpty()) {
            // Stops at the first failing predicate; an empty list matches anything.
            predicates.forEach { if (!it(value)) return false }
            return true
        }
        return true
    }
}
