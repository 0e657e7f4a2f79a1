package W5

typealias AuthRepository = app.vault.AuthRepository
typealias LockState = app.vault.LockState
typealias BiometricBlob = app.vault.BiometricBlob
