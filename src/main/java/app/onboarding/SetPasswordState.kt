/*
 * Immutable PIN entry and confirmation state, updated by copying with changed fields.
 */
package app.onboarding

data class SetPasswordState(
    val pin: String,
    val confirmPin: String,
    val step: SetPasswordStep,
    val shake: Boolean,
    val isLoading: Boolean,
    val error: String?,
    val success: Boolean
)
