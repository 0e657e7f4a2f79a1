/*
 * Gives the vault's repository and lock-state types names inside the auth package.
 */
package auth

typealias AuthRepository = app.vault.AuthRepository
typealias AuthState = app.vault.LockState
