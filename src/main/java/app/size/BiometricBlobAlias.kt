package app.size

typealias BiometricBlob = app.vault.BiometricBlob
