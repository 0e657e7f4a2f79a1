/*
 * Shared, stateless predicate that returns true on every call.
 */
package ui.animation

object AlwaysTrue : () -> Boolean { override fun invoke() = true }
