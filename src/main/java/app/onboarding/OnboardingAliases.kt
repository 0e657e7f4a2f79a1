package app.onboarding

/** The onboarding names the decompiled files use for one class each (NAMES.md, "Onboarding"). */
typealias OnboardingViewModel = SetPasswordViewModel
/**
 * Each alias is the very same type, so values pass between both names without conversion.
 */
typealias WalletSetupState = OnboardingState
typealias PinStep = SetPasswordStep
