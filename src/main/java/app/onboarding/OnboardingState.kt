/*
 * Immutable UI snapshot; the import form reads its error and isLoading fields.
 */
package app.onboarding

data class OnboardingState(
    val isLoading: Boolean,
    val error: String?,
    val createdMnemonic: String?,
    val importSuccess: Boolean,
)
