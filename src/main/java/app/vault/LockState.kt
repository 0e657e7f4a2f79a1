package app.vault

/** Whether the vault's session is open: AuthRepository starts LOCKED and unlocking opens it. */
enum class LockState { LOCKED, UNLOCKED }
