/*
 * Makes app.vault's AuthRepository and BiometricBlob available under the app.auth package.
 */
package app.auth

typealias AuthRepository = app.vault.AuthRepository
typealias BiometricBlob = app.vault.BiometricBlob
