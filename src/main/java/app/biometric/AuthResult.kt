package app.biometric

typealias AuthResult = androidx.biometric.BiometricPrompt.AuthenticationResult
