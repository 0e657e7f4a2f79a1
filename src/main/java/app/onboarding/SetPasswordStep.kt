package app.onboarding

/** The PIN setup's two steps: choose six digits, then enter the same six again. */
enum class SetPasswordStep { ENTER, CONFIRM }
