/*
 * Lets the vault package refer to the key map, key entry and lock state types from app.vault.
 */
package vault

typealias EncryptedKeyMap = app.vault.EncryptedKeyMap
typealias KeyEntry = app.vault.KeyEntry
typealias LockState = app.vault.LockState
