package app.transfer

/** The send form's two input steps: the amount, then the recipient's address. */
enum class SetPasswordStep { AMOUNT, ADDRESS }

/**
 * This is the transfer enum, not the onboarding SetPasswordStep of the same name.
 */
typealias InputField = SetPasswordStep
