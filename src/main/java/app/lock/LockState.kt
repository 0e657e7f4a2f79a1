/*
 * Immutable snapshot of the PIN lock screen, which the view model replaces through copy on each
 * change.
 */
package app.lock

data class LockState(
    val pin: String,
    val shake: Boolean,
    val isLoading: Boolean,
    val error: String?,
    val biometricEnabled: Boolean
) {
    override fun toString(): String =
        "State(pin=$pin, shake=$shake, isLoading=$isLoading, error=$error, biometricEnabled=$biometricEnabled)"
}
